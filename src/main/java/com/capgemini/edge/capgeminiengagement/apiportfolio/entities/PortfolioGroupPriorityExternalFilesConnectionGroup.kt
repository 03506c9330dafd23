/*
 * Holds one group of portfolio external-file connections as a serializable value whose fields all
 * default to null. Groups nest through connectionsGroups. JSON keys match the property names
 * except connection_groups and wedge_offer.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi reads and writes this class through the matching JsonAdapter class in the same package.
 */
@JsonClass(generateAdapter = true)
data class PortfolioGroupPriorityExternalFilesConnectionGroup(
    val name: String? = null,
    val id: Int? = null,
    val connections: List<PortfolioGroupPriorityExternalFilesConnection>? = null,
    @Json(name = "connection_groups")
    val connectionsGroups: List<PortfolioGroupPriorityExternalFilesConnectionGroup>? = null,
    val contacts: List<PortfolioGroupPriorityContactConnectionOffers>? = null,
    val contactsOffers: List<PortfolioGroupPriorityContactConnectionOffers>? = null,
    val description: String? = null,
    @Json(name = "wedge_offer")
    val isWedge: String? = null,
    val redirect: PortfolioOfferRedirect? = null,
    val contactsEntities: List<PortfolioContact>? = null,
    val collaterals: List<PortfolioCollateralGroup>? = null
) : Serializable {
    /**
     * True when collaterals is null, is an empty list, or holds only groups whose isEmpty() is
     * true.
     */
    fun isCollateralsListEmpty(): Boolean = collaterals?.all { it.isEmpty() } ?: true
}
