package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Post From LinkedIn
 */
@JsonClass(generateAdapter = true)
class PostLinkedIn(
    /**
     * Identifier
     */
    val id: String,

    /**
     * Creation date
     */
    @Json(name = "createdAt")
    val date: String? = null,

    /**
     * Post Text
     */
    val text: String? = null,

    /**
     * Post Url
     */
    @Json(name = "permalink")
    val link: String? = null
) : Serializable
