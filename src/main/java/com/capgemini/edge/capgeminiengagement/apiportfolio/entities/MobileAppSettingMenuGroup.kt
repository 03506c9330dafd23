/*
 * Holds one menu group: title and type are required, while tags and tagGroup may be null;
 * MobileAppSettingMenuGroupJsonAdapter converts it to and from JSON.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MobileAppSettingMenuGroup(
    val title: String,
    val type: String,
    val tags: List<MobileAppSettingMenuGroupTags>?,
    val tagGroup: Int?
) : Serializable
