/*
 * Holds the string sent under the JSON key "company-links-text"; Moshi maps it through
 * CompanyLinksDataJsonAdapter.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class CompanyLinksData(
    @Json(name = "company-links-text")
    val value: String
) : Serializable
