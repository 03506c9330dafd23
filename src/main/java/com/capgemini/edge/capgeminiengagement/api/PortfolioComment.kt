/*
 * Holds one comment for Moshi's generated adapter: author, text, date, like count and userLiked
 * flag, plus nested replies, gallery images and file attachments.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.ArrayList

@JsonClass(generateAdapter = true)
class PortfolioComment : APIEntity(), Serializable {
    var id: Int? = 0
    var parentId: Int? = null
    var date: String = ""
    var isReply: Boolean = false
    var content: String = ""
    var author: PortfolioIdeaUser? = null
    var likes: Int = 0
    /**
     * Replies reuse this type, so comments can nest as deep as the JSON goes.
     */
    var replies: List<PortfolioComment> = ArrayList()
    var userLiked: Boolean = false
    var gallery: List<PortfolioIdeaImage> = ArrayList()
    var attachments: List<PortfolioIdeaFile> = ArrayList()
}
