/*
 * An Instagram post with a required id; the other properties default to null and are read from
 * createdAt, caption and permalink.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PostInstagram(
  val id: String,
  @Json(name = "createdAt") val date : String? = null,
  @Json(name = "caption") val text : String? = null,
  @Json(name = "permalink") val link : String? = null
) : Serializable
