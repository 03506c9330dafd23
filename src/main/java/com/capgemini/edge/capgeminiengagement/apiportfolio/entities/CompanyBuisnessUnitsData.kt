package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Here we are specifying the `value` property that corresponds to the expected `company-buisness-units-text` json field.
 * The Moshi annotation-based API is used, where [Json] annotations are used to map the resource fields to the entity's
 * properties values.
 */
@JsonClass(generateAdapter = true)
class CompanyBuisnessUnitsData(
    @Json(name = "company-buisness-units-text")
    val value: String
) : Serializable
