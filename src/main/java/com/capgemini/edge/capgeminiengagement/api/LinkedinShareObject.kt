/*
 * Holds a share request whose constructor arguments only seed property defaults. For example,
 * authorId "abc" gives author "urn:li:person:abc", and lifecycleState starts as PUBLISHED.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class LinkedinShareObject (
    authorId: String = "",
    content: String = "",
    linkUrl: String = "")

    : Serializable {
    var author: String = "urn:li:person:" + authorId
    var lifecycleState: String = "PUBLISHED"
    var specificContent: LinkedinSpecificContent = LinkedinSpecificContent(content, linkUrl)
    var visibility: LinkedinVisibility = LinkedinVisibility()

}
