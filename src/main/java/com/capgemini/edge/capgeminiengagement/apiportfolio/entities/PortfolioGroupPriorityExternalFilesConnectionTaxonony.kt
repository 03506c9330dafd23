/*
 * Holds the meta object of a taxonomy response, is mapped by Moshi, and is Serializable.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioGroupPriorityExternalFilesConnectionTaxonony(
    val meta: PortfolioGroupPriorityExternalFilesConnectionGroup
): Serializable
