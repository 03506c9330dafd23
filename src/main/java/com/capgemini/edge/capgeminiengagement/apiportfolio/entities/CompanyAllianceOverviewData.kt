package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Here we are specifying the `value` property that corresponds to the expected `company-alliance-overview-text` json field.
 * The Moshi annotation-based API is used, where [Json] annotations are used to map the resource fields to the entity's
 * properties values.
 */
@JsonClass(generateAdapter = true)
class CompanyAllianceOverviewData(
    @Json(name = "company-alliance-overview-text")
    val value: String
) : Serializable
