/*
 * Comment payload: idea and reply-to ids under snake_case keys, both defaulting to 0, plus the
 * text and lists of image and attachment ids.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioSaveCommentRequestWrapper : APIEntity(), Serializable {

    @Json(name = "idea_id")
    var ideaId: Int = 0

    @Json(name = "reply_to")
    var replyTo: Int = 0

    var content: String = ""
    var images = ArrayList<Int>()
    var attachments: List<Int> = ArrayList()
}
