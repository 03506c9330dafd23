package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Container that represent a list of [Comment]
 */
@JsonClass(generateAdapter = true)
data class CommentListContainer(
    /**
     * List of [Comment]
     */
    @Json(name = "ContentComment")
    val list: ArrayList<Comment>? = null
) : Serializable
