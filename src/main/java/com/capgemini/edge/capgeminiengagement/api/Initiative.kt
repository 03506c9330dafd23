/*
 * Describes an initiative as nullable string fields plus an "_embedded" JSON object that may hold
 * a Content. The classes are open, so subtypes can extend them.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class Initiative : APIEntity(), Serializable {

    var idInitiative: String? = null
    var idTeamMember: String? = null
    var idContent: String? = null
    var milestones: String? = null
    var clientBusinessUnit: String? = null
    var name: String? = null
    var mainBenefits: String? = null
    var clientContact: String? = null
    var capgeminiContact: String? = null

    @Json(name = "_embedded")
    open var embedded: InitiativeEmbedded? = null

    @JsonClass(generateAdapter = true)
    open class InitiativeEmbedded : Serializable {
        @Json(name = "Content")
        var content: Content? = null
    }

    /**
     * Reading returns null when embedded is missing. Writing creates an InitiativeEmbedded when
     * none exists, so setting content, even to null, leaves embedded set.
     */
    var content: Content?
        get() = this.embedded?.content
        set(value) {
            val embedded = this.embedded ?: InitiativeEmbedded()
            embedded.content = value
            this.embedded = embedded
        }
}
