/*
 * Holds share text with a status starting at READY; text defaults to empty.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class LinkedinShareCommentary(content: String = "") : Serializable {
    var text: String = content
    var status: String = "READY"
}
