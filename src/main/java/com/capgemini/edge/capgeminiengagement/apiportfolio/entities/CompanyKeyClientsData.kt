package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Here we are specifying the `value` property that corresponds to the expected `company-key-clients-text` json field.
 * The Moshi annotation-based API is used, where [Json] annotations are used to map the resource fields to the entity's
 * properties values.
 * Wraps the single JSON string field "company-key-clients-text"; the field is required and
 * non-null.
 */
@JsonClass(generateAdapter = true)
class CompanyKeyClientsData(
    @Json(name = "company-key-clients-text")
    val value: String
) : Serializable
