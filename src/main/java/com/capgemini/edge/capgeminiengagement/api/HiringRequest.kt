/*
 * HiringRequest holds a hiring request as nullable string fields, read and written by Moshi and
 * serializable. Its Content arrives nested under an "_embedded" object with a "Content" key, and
 * the content property reads and writes through that wrapper.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class HiringRequest : APIEntity(), Serializable {
    var idHireRequest: String? = null
    var role: String? = null
    var projectTaskDescription: String? = null
    var requestedSeniority: String? = null
    var technicalRequiredKnowledge: String? = null
    var functionalRequiredKnowledge: String? = null
    var requiredCertifications: String? = null
    var softSkills: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var optionToExtend: String? = null
    var clientContact: String? = null
    var contact: String? = null

    var idContent: String? = null

    @Json(name = "_embedded")
    var embedded: HiringRequestEmbedded? = null

    /**
     * The getter returns null when embedded is absent. The setter creates the wrapper on demand,
     * so setting content on a new request also fills embedded.
     */
    var content: Content?
        get() = embedded?.content
        set(content) {
            embedded = (embedded ?: HiringRequestEmbedded()).apply {
                this.content = content
            }
        }

    @JsonClass(generateAdapter = true)
    open class HiringRequestEmbedded : Serializable {
        @Json(name = "Content")
        var content: Content? = null
    }
}
