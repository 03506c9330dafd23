/*
 * Defines a leaderboard entry that Moshi reads and writes. Every field except the badge list
 * starts with a non-null default and carries a qualifier annotation, which QuizLeaderJsonAdapter
 * resolves for its string, boolean and int adapters.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class QuizLeader: APIEntity(), Serializable {

    var badges: List<Badge>? = null
    @FallbackEmptyString
    var idPicture: String = ""
    @FallbackEmptyString
    var idTeamMember: String = ""
    @FallbackEmptyString
    var idUser: String = ""
    @IgnoreJson
    var isUser: Boolean = false
    @FallbackEmptyString
    var name: String = ""
    @FallbackEmptyString
    var points: String = ""
    @FallbackZero
    var positionIndex: Int = 0
    @FallbackZero
    var rank: Int = 0
}
