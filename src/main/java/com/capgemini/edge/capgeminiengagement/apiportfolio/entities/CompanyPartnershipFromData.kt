/*
 * Wraps the string found under JSON key "company-partnership-from-text"; it is Serializable and
 * parsed by its JsonAdapter counterpart.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class CompanyPartnershipFromData(
    @Json(name = "company-partnership-from-text")
    val value: String
) : Serializable
