/*
 * Wraps the string under JSON key "company-resale-allowed-text"; it is stored as text, not as a
 * boolean.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class CompanyResaleAllowedData(
    @Json(name = "company-resale-allowed-text")
    val value: String
) : Serializable
