/*
 * Holds one matrix offer read from the JSON keys ID, post_title, post_parent and offer_components.
 * Only name has a default, so the other three are required constructor arguments.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class PortfolioMatrixOffer (
    @Json(name = "ID") val id: Int?,
    @Json(name = "post_title") var name: String? = null,
    @Json(name = "post_parent") val parentId: Int?,
    @Json(name = "offer_components") val offers: List<PortfolioPost>?
) : Serializable {
}
