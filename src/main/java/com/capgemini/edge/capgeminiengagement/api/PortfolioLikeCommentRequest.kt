/*
 * Request body that sets like on the comment given by comment_id, with commentId defaulting to
 * null and like to true.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioLikeCommentRequest(
        @Json(name = "comment_id") var commentId: Int? = null,
        var like: Boolean = true
) : APIEntity(), Serializable
