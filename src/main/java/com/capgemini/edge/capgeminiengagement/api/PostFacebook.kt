/*
 * PostFacebook holds a post read from JSON in which id is required and createdAt, message and
 * permalink map to date, text and link, each defaulting to null.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PostFacebook(val id: String,
                   @Json(name = "createdAt")
                   val date: String? = null,
                   @Json(name = "message")
                   val text: String? = null,
                   @Json(name = "permalink")
                   val link: String? = null):Serializable
