/*
 * Holds a portfolio entry's group-priority metadata as read from JSON. Every property is nullable
 * and defaults to null, so a key missing from the payload leaves its property null. The @Json
 * names map the hyphenated wire keys to these properties, and the class is Serializable.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.JsonQualifierMarker
import java.io.Serializable

/**
 * PortfolioGroupPriorityMetaJsonAdapter builds this class by reflecting on its constructor
 * parameter types in declaration order, so adding, removing, reordering or retyping properties
 * must be matched there.
 */
@JsonClass(generateAdapter = true)
data class PortfolioGroupPriorityMeta(
    @Json(name = "group-priority-active")
    val active: String? = null,
    @Json(name = "group-priority-contact-conection")
    val contacts: List<PortfolioGroupPriorityContactConnection>? = null,
    @Json(name = "group-priority-offers")
    val externalFilesConnectionsGroupList: List<PortfolioGroupPriorityExternalFilesConnectionGroup>? = null,
    @Json(name = "group-priority-contacts-title")
    val contactsTitle: String? = null,
    @Json(name = "gp-type")
    val groupPriorityType: String? = null,
    @Json(name = "gp-hide-offers-by-org")
    val hideOffersByOrganisation: String? = null,
    @Json(name = "gp-redirect")
    val groupPriorityRedirect: PortfolioGroupPriorityRedirect? = null,
    @Json(name = "featured_img_url")
    val iconUrl: String? = null,
    @Json(name = "gp-order")
    val order: String? = null,
    @JsonQualifierMarker
    @Json(name = "gp-related-nsos")
    val relatedNso: Map<String, List<PortfolioRelatedNSO>>? = null,
) : Serializable
