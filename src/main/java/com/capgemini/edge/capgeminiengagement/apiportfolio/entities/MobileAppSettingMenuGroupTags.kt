/*
 * One tag entry: an optional title and a required list of integer ids.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MobileAppSettingMenuGroupTags(
    val title: String?,
    val ids: List<Int>
) : Serializable
