/*
 * Describes one menu entry with required title and type, nullable id, stringValue and groups, and
 * color and icon defaulting to null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MobileAppSettingMenu(
    val id: Int?,
    val stringValue: String?,
    val title: String,
    val type: String,
    val color: String? = null,
    val icon: String? = null,
    val groups: List<MobileAppSettingMenuGroup>?
) : Serializable
