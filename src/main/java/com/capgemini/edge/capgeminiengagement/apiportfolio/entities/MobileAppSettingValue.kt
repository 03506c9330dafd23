/*
 * A setting value given as an optional string, a list of string maps, or a single string map.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileAppSettingValue(
    val stringValue: String?,
    val mapArrayList : List<Map<String, String>>?,
    val map : Map<String, String>?
)
