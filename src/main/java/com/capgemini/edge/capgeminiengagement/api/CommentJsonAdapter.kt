/*
 * Converts between a Comment and a sixteen-key JSON object, where the key "_embedded" maps to the
 * embedded property. Each value goes through a nested adapter; some of these are requested with
 * the qualifier annotations read from this class's own fields. fromJson builds the result with
 * Comment's no-argument constructor and then assigns properties. Non-null properties throw on an
 * explicit JSON null and keep their default when absent. Nullable properties use a bit mask, so an
 * explicit null overrides the default while an absent key leaves it. toJson writes every key in
 * the same order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

/**
 * Moshi JSON adapter for [Comment].
 */
class CommentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Comment>() {
  /**
   * The index that selectName returns selects the branch in fromJson. For nullable properties it
   * also selects the mask bit, so index 9 (idFile) maps to 0x200.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("canBeDeleted", "commentAnswerList",
      "commentText", "createdAt", "_embedded", "idContent", "idContentComment",
      "idContentCommentParent", "idContentSelf", "idFile", "idUser", "status", "teamMember",
      "updatedAt", "user", "userContentReactionList")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "canBeDeleted")

  /**
   * getFieldJsonQualifierAnnotations finds this field by the name given as a string and reads its
   * annotations. Renaming any of these annotated fields without updating its string breaks the
   * lookup.
   */
  @IgnoreJson
  private val nullableArrayListOfCommentAtIgnoreJsonAdapter: JsonAdapter<ArrayList<Comment>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Comment::class.java),
      Types.getFieldJsonQualifierAnnotations(CommentJsonAdapter::class.java,
      "nullableArrayListOfCommentAtIgnoreJsonAdapter"), "commentAnswerList")

  /**
   * This one adapter is shared by commentText, idContent and idContentSelf.
   */
  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(CommentJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "commentText")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  @IgnoreJson
  private val commentEmbedAtIgnoreJsonAdapter: JsonAdapter<CommentEmbed> = moshi.adapter(CommentEmbed::class.java,
      Types.getFieldJsonQualifierAnnotations(CommentJsonAdapter::class.java,
      "commentEmbedAtIgnoreJsonAdapter"), "embedded")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "idContentComment")

  private val statusEnumAdapter: JsonAdapter<Comment.StatusEnum> =
      moshi.adapter(Comment.StatusEnum::class.java, emptySet(), "status")

  @IgnoreJson
  private val nullableTeamMemberAtIgnoreJsonAdapter: JsonAdapter<TeamMember?> =
      moshi.adapter(TeamMember::class.java, Types.getFieldJsonQualifierAnnotations(CommentJsonAdapter::class.java,
      "nullableTeamMemberAtIgnoreJsonAdapter"), "teamMember")

  @IgnoreJson
  private val nullableUserAtIgnoreJsonAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java,
      Types.getFieldJsonQualifierAnnotations(CommentJsonAdapter::class.java,
      "nullableUserAtIgnoreJsonAdapter"), "user")

  @IgnoreJson
  private val nullableArrayListOfUserContentReactionAtIgnoreJsonAdapter:
      JsonAdapter<ArrayList<UserContentReaction>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, UserContentReaction::class.java),
      Types.getFieldJsonQualifierAnnotations(CommentJsonAdapter::class.java,
      "nullableArrayListOfUserContentReactionAtIgnoreJsonAdapter"),
      "userContentReactionList")

  override fun toString(): String = "GeneratedJsonAdapter(${"Comment"})"

  override fun fromJson(reader: JsonReader): Comment {
    var canBeDeleted: Boolean? = null
    var commentAnswerList: ArrayList<Comment>? = null
    var commentText: String? = null
    var createdAt: Date? = null
    var embedded: CommentEmbed? = null
    var idContent: String? = null
    var idContentComment: String? = null
    var idContentCommentParent: String? = null
    var idContentSelf: String? = null
    var idFile: String? = null
    var idUser: String? = null
    var status: Comment.StatusEnum? = null
    var teamMember: TeamMember? = null
    var updatedAt: Date? = null
    var user: User? = null
    var userContentReactionList: ArrayList<UserContentReaction>? = null
    // Only nullable properties touch the mask, because a null local cannot tell "absent" from
    // "explicit null". Non-null properties need no bit, since a null local there can only mean the
    // key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a non-null property raises a JsonDataException that names
          // the property and the JSON key. An absent key leaves the local null.
          canBeDeleted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canBeDeleted",
              "canBeDeleted", reader)
        }
        1 -> {
          commentAnswerList = nullableArrayListOfCommentAtIgnoreJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          commentText = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("commentText", "commentText", reader)
        }
        3 -> {
          createdAt = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // The property name (embedded) and the JSON key (_embedded) differ here, and both appear
          // in the error.
          embedded = commentEmbedAtIgnoreJsonAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("embedded", "_embedded", reader)
        }
        5 -> {
          idContent = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("idContent", "idContent", reader)
        }
        6 -> {
          idContentComment = nullableStringAdapter.fromJson(reader)
          // Clears bit 6, which matches option index 6. For {"idContentComment": null}, mask0
          // becomes 0xffffffbf, and later 0xffffffbf and 0x40 is 0, so the null is assigned.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          idContentCommentParent = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          idContentSelf = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("idContentSelf", "idContentSelf", reader)
        }
        9 -> {
          idFile = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          idUser = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          status = statusEnumAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
        }
        12 -> {
          teamMember = nullableTeamMemberAtIgnoreJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          updatedAt = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          user = nullableUserAtIgnoreJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          userContentReactionList =
              nullableArrayListOfUserContentReactionAtIgnoreJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
      }
    }
    reader.endObject()
    // Comment must have a no-argument constructor. Its property initialisers supply the defaults
    // kept below.
    return Comment().also {
      // The elvis operator keeps Comment's default only when the key was absent, because explicit
      // nulls already threw above.
      it.canBeDeleted = canBeDeleted ?: it.canBeDeleted
      // A cleared bit means the key was read, so the parsed value is used even if it is null. A
      // set bit keeps the default. For example, with mask0 = -1 the test -1 and 0x2 gives 2, not
      // 0, so the default remains.
      it.commentAnswerList = if (mask0 and 0x2 == 0) commentAnswerList else it.commentAnswerList
      it.commentText = commentText ?: it.commentText
      it.createdAt = if (mask0 and 0x8 == 0) createdAt else it.createdAt
      it.embedded = embedded ?: it.embedded
      it.idContent = idContent ?: it.idContent
      it.idContentComment = if (mask0 and 0x40 == 0) idContentComment else it.idContentComment
      it.idContentCommentParent =
          if (mask0 and 0x80 == 0) idContentCommentParent else it.idContentCommentParent
      it.idContentSelf = idContentSelf ?: it.idContentSelf
      it.idFile = if (mask0 and 0x200 == 0) idFile else it.idFile
      it.idUser = if (mask0 and 0x400 == 0) idUser else it.idUser
      it.status = status ?: it.status
      it.teamMember = if (mask0 and 0x1000 == 0) teamMember else it.teamMember
      it.updatedAt = if (mask0 and 0x2000 == 0) updatedAt else it.updatedAt
      it.user = if (mask0 and 0x4000 == 0) user else it.user
      it.userContentReactionList =
          if (mask0 and 0x8000 == 0) userContentReactionList else it.userContentReactionList
    }
  }

  /**
   * A null Comment is rejected rather than written as JSON null. Callers wanting null output must
   * wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: Comment?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("canBeDeleted")
    booleanAdapter.toJson(writer, value_.canBeDeleted)
    writer.name("commentAnswerList")
    nullableArrayListOfCommentAtIgnoreJsonAdapter.toJson(writer, value_.commentAnswerList)
    writer.name("commentText")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.commentText)
    writer.name("createdAt")
    nullableDateAdapter.toJson(writer, value_.createdAt)
    writer.name("_embedded")
    // Written under "_embedded" to match the key read in fromJson, so a Comment round-trips
    // through the same names.
    commentEmbedAtIgnoreJsonAdapter.toJson(writer, value_.embedded)
    writer.name("idContent")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.idContent)
    writer.name("idContentComment")
    nullableStringAdapter.toJson(writer, value_.idContentComment)
    writer.name("idContentCommentParent")
    nullableStringAdapter.toJson(writer, value_.idContentCommentParent)
    writer.name("idContentSelf")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.idContentSelf)
    writer.name("idFile")
    nullableStringAdapter.toJson(writer, value_.idFile)
    writer.name("idUser")
    nullableStringAdapter.toJson(writer, value_.idUser)
    writer.name("status")
    statusEnumAdapter.toJson(writer, value_.status)
    writer.name("teamMember")
    nullableTeamMemberAtIgnoreJsonAdapter.toJson(writer, value_.teamMember)
    writer.name("updatedAt")
    nullableDateAdapter.toJson(writer, value_.updatedAt)
    writer.name("user")
    nullableUserAtIgnoreJsonAdapter.toJson(writer, value_.user)
    writer.name("userContentReactionList")
    nullableArrayListOfUserContentReactionAtIgnoreJsonAdapter.toJson(writer,
        value_.userContentReactionList)
    writer.endObject()
  }
}
