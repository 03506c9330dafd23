/*
 * Holds one link to share, stored as originalUrl, with status starting at READY.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class LinkedinMediaShare(linkUrl: String = "") : Serializable {
    var originalUrl: String = linkUrl
    var status: String = "READY"
}
