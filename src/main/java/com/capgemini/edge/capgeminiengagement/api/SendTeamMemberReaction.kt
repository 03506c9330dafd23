/*
 * Request body naming a team member and a reaction code; the companion holds the entity name and
 * the reaction code strings, none of which this class checks.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SendTeamMemberReaction : APIEntity() {

    companion object {
        const val entityName = "teammemberreaction"
        const val TEAMMEMBERREACTION = "REACTION"
        const val TEAMMEMBERREACTION_CONGRATSONYOURANNIVERSARY = "CONGRATSONYOURANNIVERSARY"
        const val TEAMMEMBERREACTION_HIGHFIVE = "HIGHFIVE"
        const val TEAMMEMBERREACTION_LETSCONNECT = "LETSCONNECT"
        const val TEAMMEMBERREACTION_WELCOME = "WELCOME"
        const val TEAMMEMBERREACTION_WELCOMEBACK = "WELCOMEBACK"
    }

    /**
     * reactionCode is a free string; nothing here restricts it to the companion constants.
     */
    @FallbackEmptyString
    var idTeamMember: String = ""
    @FallbackEmptyString
    var reactionCode: String = ""
}
