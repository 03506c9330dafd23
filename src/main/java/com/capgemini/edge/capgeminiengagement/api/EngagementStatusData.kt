/*
 * API entity for an engagement status update; in JSON, progressStatus appears under the lowercase
 * key "progressstatus".
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class EngagementStatusData : APIEntity(), Serializable {
    var action: String = ""
    var engagement: String = ""
    @Json(name = "progressstatus") var progressStatus: Int = 0

    companion object {
        const val entityName = "engagementstatus"
    }
}
