/*
 * Holds the offer matrix response: a string-to-string header map, a map from keys to offer lists,
 * and group-priority meta. Four more fields are read under their property names because they carry
 * no @Json name. Only groupPriorityMeta lacks a default.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioMatrixOfferData constructor(
        @Json(name="org_names") var groupPrioritiesHeaders: Map<String, String>? = null,
        @Json(name="matrix") var groupPrioritiesMatrix: Map<String, List<PortfolioMatrixOffer>>? = null,
        @Json(name="group_priority_meta") var groupPriorityMeta: PortfolioGroupPriorityMeta?,
        var groupPriorityContacts: List<PortfolioContact>?  = null,
        var groupPriorityCollaterals: List<PortfolioCollateralGroup>? = null,
        var groupPriorityExternalFilesConnectionGroupList: List<PortfolioGroupPriorityExternalFilesConnectionGroup>? = null,
        var groupPriorityData: PortfolioGroupPriority? = null
) : Serializable {

}
