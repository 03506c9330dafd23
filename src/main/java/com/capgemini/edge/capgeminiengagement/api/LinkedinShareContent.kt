/*
 * Builds a share body from text and a link: one media entry wrapping the link, commentary carrying
 * the text, and category ARTICLE.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class LinkedinShareContent(content: String = "", linkUrl: String = "") : Serializable {
    var media: List<LinkedinMediaShare>? = listOf(LinkedinMediaShare(linkUrl))
    var shareCommentary: LinkedinShareCommentary = LinkedinShareCommentary(content)
    var shareMediaCategory: String = "ARTICLE"
}
