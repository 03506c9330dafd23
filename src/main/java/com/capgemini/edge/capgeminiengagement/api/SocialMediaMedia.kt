/*
 * Holds a media URL and a thumbnail URL, both optional and null by default.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class SocialMediaMedia(
        val mediaUrl: String? = null,
        val thumbnailUrl: String? = null
): Serializable
