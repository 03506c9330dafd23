/*
 * Holds the string under JSON key "company-partnership-status-text"; it is read and written by
 * CompanyPartnershipStatusDataJsonAdapter.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class CompanyPartnershipStatusData(
    @Json(name = "company-partnership-status-text")
    val value: String
) : Serializable
