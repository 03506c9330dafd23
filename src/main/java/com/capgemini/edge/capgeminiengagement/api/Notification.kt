/*
 * Holds one notification as mutable properties that the generated Moshi adapter fills in after
 * construction; it is also java.io.Serializable.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Notification : APIEntity(), Serializable {
    companion object {
        const val entityName = "notification"

        const val NOTIFICATION_GENERAL = "GENERAL"
    }

    var idAgendaEntry: String? = null
    var idClient: String? = null
    var idCompany: String? = null
    var idNews: String? = null
    var idSolution: String? = null
    var idTeamMember: String? = null
    /**
     * Because it is transient, neither the JSON adapter nor Java serialization carries it, and
     * parsed instances keep 0.
     */
    @Transient
    var sendAt: Long = 0

    /**
     * This empty default is what survives when the key is absent.
     */
    @FallbackEmptyString
    var body = ""
    @FallbackEmptyString
    var contentCode = ""
    @FallbackEmptyString
    var idContent = ""
    @FallbackEmptyString
    var idNotification = ""
    @FallbackEmptyString
    var title = ""
    var value: String? = null
    var value2: String? = null
}
