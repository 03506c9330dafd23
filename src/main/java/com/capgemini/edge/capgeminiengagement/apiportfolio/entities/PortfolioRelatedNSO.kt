/*
 * Holds optional link data; id and type map to the JSON names "ID" and "post_type", and the other
 * fields use their own names.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PortfolioRelatedNSO {
    var active: Boolean? = null
    @Json(name = "ID")
    var id: String? = null
    var link: String? = null
    var text: String? = null
    @Json(name = "post_type")
    var type: String? = null
}
