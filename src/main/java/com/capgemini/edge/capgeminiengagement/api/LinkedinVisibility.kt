/*
 * Holds the network visibility setting, written under com.linkedin.ugc.MemberNetworkVisibility and
 * PUBLIC unless changed.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class LinkedinVisibility : Serializable {
    @Json(name = "com.linkedin.ugc.MemberNetworkVisibility")
    var visibility: String = "PUBLIC"
}
