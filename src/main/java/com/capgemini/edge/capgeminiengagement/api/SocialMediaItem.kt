/*
 * Groups optional Twitter, Facebook, Instagram and LinkedIn posts with a media list. @Json maps
 * each property to a capitalised key, and every property is null when its key is absent.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class SocialMediaItem(
    @Json(name = "PostTwitter")
    val postTwitter: PostTwitter? = null,
    @Json(name = "PostFacebook")
    val postFacebook: PostFacebook? = null,
    @Json(name = "PostInstagram")
    val postInstagram: PostInstagram? = null,
    @Json(name = "PostLinkedin")
    val postLinkedIn: PostLinkedIn? = null,
    @Json(name = "Medias")
    val medias: List<SocialMediaMedia>? = null
) : Serializable
