/*
 * Models a content comment whose replies, author data and reactions live in an embedded
 * CommentEmbed mapped from the "_embedded" JSON key. The answer list, team member, user and
 * reaction properties hold no state of their own. Each getter reads embedded, and each setter
 * replaces embedded with a data-class copy that changes only that one field. The copy property
 * builds a new Comment from these values.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
open class Comment : APIEntity(), Serializable {

    companion object {
        const val entityName: String = "contentcomment"
    }

    var canBeDeleted: Boolean = false
    var idContent: String = ""
    var idContentComment: String? = null
    var idContentSelf: String = ""
    var idContentCommentParent: String? = null
    var idUser: String? = null
    var idFile: String? = null
    var commentText: String = ""
    var status: StatusEnum = StatusEnum.PUBLISHED
    var createdAt: Date? = null
    var updatedAt: Date? = null
    /**
     * Because the setter keeps the other embedded fields, setting this and then teamMember leaves
     * both present in the new embedded.
     */
    var commentAnswerList: ArrayList<Comment>?
        get() = embedded.comments
        set(comments) { embedded = embedded.copy(comments = comments) }
    @Json(name = "_embedded")
    var embedded: CommentEmbed = CommentEmbed()
    var teamMember: TeamMember?
        get() = embedded.teamMember
        set(teamMember) { embedded = embedded.copy(teamMember = teamMember) }
    var user: User?
        get() = embedded.user
        set(user) { embedded = embedded.copy(user = user) }
    var userContentReactionList: ArrayList<UserContentReaction>?
        get() = embedded.userContentReaction
        set(reactions) { this.embedded = this.embedded.copy(userContentReaction = reactions) }

    // Enums
    enum class StatusEnum(val value: String) {
        PUBLISHED("PUBLISHED"),
        HIDDEN("HIDDEN")
    }

    /**
     * Each read creates a new Comment, but lists, dates, user and team member are shared
     * references, so changing a reply list through the copy also changes the original.
     */
    val copy: Comment
        get() {
            var comment = Comment()
            comment.idFile = this.idFile
            comment.commentAnswerList = this.commentAnswerList
            comment.teamMember = this.teamMember
            comment.canBeDeleted = this.canBeDeleted
            comment.commentText = this.commentText
            comment.createdAt = this.createdAt
            comment.updatedAt = this.updatedAt
            comment.commentAnswerList = this.commentAnswerList
            comment.status = this.status
            comment.user = this.user
            comment.idUser = this.idUser
            comment.idContent = this.idContent
            comment.idContentSelf = this.idContentSelf
            comment.idContentCommentParent = this.idContentCommentParent
            comment.idContentComment = this.idContentComment
            comment.userContentReactionList = this.userContentReactionList

            return comment
        }
}
