/*
 * Holds one named setting whose value may arrive as a string, a string map, a list of string maps,
 * or menu items; it is Serializable.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MobileAppSetting(
    val name: String,
    val valueString: String? = null,
    val valueMap: Map<String, String>? = null,
    val valueArrayOfMaps: List<Map<String, String>>? = null,
    val menuItems: List<MobileAppSettingMenu>? = null
) : Serializable
