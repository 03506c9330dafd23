/*
 * Data class for a contact connection group: label text and taxonomy ids read from JSON, plus a
 * contact list marked @Transient so Java serialization skips it.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PartnerContactConnectionGroup(
    @Json(name = "company-contact-conection-groups-text")
    var text: String?,
    @Json(name = "company-contact-conection-taxonomy")
    var taxonomy: List<Int>?,
    @Transient
    var contact: List<PortfolioContact>? = null
): Serializable
