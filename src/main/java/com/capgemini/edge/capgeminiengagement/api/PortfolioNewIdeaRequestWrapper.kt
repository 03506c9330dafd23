/*
 * Holds one PortfolioNewIdeaRequest under data, and the constructor requires it, so there is no
 * default.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioNewIdeaRequestWrapper(
    val data: PortfolioNewIdeaRequest
) : APIEntity(), Serializable
