/*
 * Carries the string under JSON key "company-partnership-specifics-text"; it is Serializable and
 * mapped by its JsonAdapter.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class CompanyPartnershipSpecificsData(
    @Json(name = "company-partnership-specifics-text")
    val value: String
) : Serializable
