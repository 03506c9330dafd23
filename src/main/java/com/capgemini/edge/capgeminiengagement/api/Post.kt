/*
 * Post maps a JSON post onto mutable fields and can be serialized with java.io.Serializable. Its
 * category, comments, content, teamMember, user and votes are views onto the nested _embedded
 * object, not fields of their own. PostEmbedded is immutable, so each of those setters swaps embed
 * for a copy with one value changed. The companion builds a placeholder post.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Calendar
import java.util.Date

@JsonClass(generateAdapter = true)
open class Post : APIEntity(), Serializable {
    var idPost: String? = null
    var idContent: String? = null
    var headline: String? = null
    var idFile: String? = null
    var idUser: String? = null
    var idCategory: String? = null
    var featured: String? = null
    var contentPost: String? = null

    /**
     * The JSON key idSettingCompany is mapped to the contentIdType field.
     */
    @Json(name = "idSettingCompany")
    var contentIdType: String? = null


    /**
     * The JSON key votes fills votesCounter, and the counters start at 0 rather than null.
     */
    @Json(name = "votes")
    var votesCounter: Int? = 0
    var commentsCounter: Int? = 0
    var commentsCounterFirstLevel: Int? = 0

    var votingDeadline: Date? = null
    var canBeDeleted: Boolean = false

    var contentFields: List<IdeaBoardAddIdeaContentFieldValue>? = null

    /**
     * The copy carries over every other embedded value, so setting post.category leaves
     * embed.comments and the rest unchanged.
     */
    var category: SettingCompany?
        get() = embed.category
        set(value) {
            embed = embed.copy(category = value)
        }

    /**
     * The embed field starts with all seven fields null, so each view getter returns null until it
     * is set or filled from _embedded.
     */
    @Json(name = "_embedded")
    var embed = PostEmbedded()

    var comments: List<Comment>?
        get() = embed.comments
        set(value) {
            embed = embed.copy(comments = value)
        }

    var content: Content?
        get() = embed.content
        set(value) {
            embed = embed.copy(content = value)
        }

    var teamMember: TeamMember?
        get() = embed.teamMember
        set(value) {
            embed = embed.copy(teamMember = value)
        }

    var user: User?
        get() = embed.user
        set(value) {
            embed = embed.copy(user = value)
        }

    /**
     * The outer name here is votes_collision, while the value behind it comes from the Votes key
     * inside _embedded.
     */
    @Json(name = "votes_collision")
    var votes: List<UserContentReaction>?
        get() = embed.votes
        set(value) {
            embed = embed.copy(votes = value)
        }

    /**
     * Keys inside _embedded are capitalized, and file has no view property on Post.
     */
    @JsonClass(generateAdapter = true)
    data class PostEmbedded(
            @Json(name = "Votes") val votes: List<UserContentReaction>? = null,
            @Json(name = "Comments") val comments: List<Comment>? = null,
            @Json(name = "Content") val content: Content? = null,
            @Json(name = "User") val user: User? = null,
            @Json(name = "Category") val category: SettingCompany? = null,
            @Json(name = "File") val file: File? = null,
            @Json(name = "TeamMember") val teamMember: TeamMember? = null
    ): Serializable

    companion object {

        /**
         * The mock post gets idPost "-1" and takes both createdAt and votingDeadline from the
         * current time; all other fields keep their defaults.
         */
        fun mockInstance(): Post {
            val content = Content()
            content.createdAt = Calendar.getInstance().time
            val post = Post()


            post.idPost = "-1"
            post.idFile = "defdefdef00000000000000000000001"
            post.headline = "Mock Idea"
            post.contentPost = "description"
            post.votingDeadline = Calendar.getInstance().time
            // This assignment goes through the content setter, so the Content is stored inside
            // embed.
            post.content = content

            return post
        }
    }
}
