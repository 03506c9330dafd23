/*
 * A serializable holder for one nullable HTML string.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.capgemini.edge.capgeminiengagement.api.APIEntity
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioHtml : APIEntity(), Serializable {
    var html: String? = null
}
