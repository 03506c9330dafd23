/*
 * Wraps a LinkedinShareContent built from content and linkUrl, stored under the key
 * com.linkedin.ugc.ShareContent rather than the property name.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class LinkedinSpecificContent(
    content: String ="",
    linkUrl: String ="") : Serializable {
    @Json(name = "com.linkedin.ugc.ShareContent")
    var shareContent: LinkedinShareContent = LinkedinShareContent(content, linkUrl)
}
