/*
 * Pairs a setting name with one required string value.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileAppSettingJson(
    val name: String,
    val value: String
)
