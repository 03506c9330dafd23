/*
 * Converts JSON objects to and from Post with Moshi, matching 22 JSON keys to Post's properties
 * through one indexed options table. The constructor looks up one delegate adapter per value type,
 * and fromJson and toJson send every property through those delegates. Some delegates are
 * requested with qualifier annotations read back from this class's own fields. fromJson collects
 * values into locals while it scans, then builds a Post with its no-arg constructor and copies
 * over only the properties whose keys appeared, so absent keys keep the defaults Post already
 * holds. toJson writes every property back under the same keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

/**
 * ```
 * // The JSON deserializer creates the instance with the no-arg constructor:
 * new Post()
 *
 * // Properties read from the JSON are then assigned through their setters;
 * // the others keep the values the instance already has.
 * ```
 */
internal class PostJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Post>() {
  /**
   * Each name's position is the index that selectName returns in fromJson, so inserting or
   * reordering a name shifts every case after it. Several keys differ from the property they fill:
   * "idSettingCompany" fills contentIdType, "_embedded" fills embed, "votes_collision" fills the
   * votes list and "votes" fills the integer votesCounter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("canBeDeleted",
      "category", "comments", "commentsCounter", "commentsCounterFirstLevel",
      "content", "contentFields", "idSettingCompany", "contentPost", "_embedded",
      "featured", "headline", "idCategory", "idContent", "idFile", "idPost",
      "idUser", "teamMember", "user", "votes_collision", "votes",
      "votingDeadline")

  /**
   * The last argument to moshi.adapter is a property name used to label lookup errors; it does not
   * change which adapter is returned.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, setOf(),
      "canBeDeleted")

  /**
   * Types.getFieldJsonQualifierAnnotations reads the qualifier annotations off the field named in
   * the string, so the annotation on this field decides which registered adapter Moshi returns.
   * Renaming the field without changing the string makes that lookup fail when the adapter is
   * built.
   */
  @field:IgnoreJson(ignoreOnDeserialization = true)
  private val nullableSettingCompanyAtIgnoreJsonAdapter: JsonAdapter<SettingCompany?> =
      moshi.adapter(SettingCompany::class.java,
      Types.getFieldJsonQualifierAnnotations(PostJsonAdapter::class.java,
          "nullableSettingCompanyAtIgnoreJsonAdapter"), "category")

  /**
   * Uses the same qualifier lookup as above, for the comment list only.
   */
  @field:IgnoreJson(ignoreOnDeserialization = true)
  private val nullableListOfCommentAtIgnoreJsonAdapter: JsonAdapter<List<Comment>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Comment::class.java),
      Types.getFieldJsonQualifierAnnotations(PostJsonAdapter::class.java,
          "nullableListOfCommentAtIgnoreJsonAdapter"), "comments")

  /**
   * One qualified Int adapter serves commentsCounter, commentsCounterFirstLevel and votesCounter,
   * so all three get the same conversion when read and when written.
   */
  @field:FallbackZero
  private val nullableIntAtFallbackZeroAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(
      PostJsonAdapter::class.java, "nullableIntAtFallbackZeroAdapter"), "commentsCounter")

  @field:IgnoreJson(ignoreOnDeserialization = true)
  private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content?> =
      moshi.adapter(Content::class.java, Types.getFieldJsonQualifierAnnotations(
      PostJsonAdapter::class.java, "nullableContentAtIgnoreJsonAdapter"), "content")

  private val nullableListOfIdeaBoardAddIdeaContentFieldValueAdapter:
      JsonAdapter<List<IdeaBoardAddIdeaContentFieldValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      IdeaBoardAddIdeaContentFieldValue::class.java), setOf(), "contentFields")

  /**
   * Shared by all nine String? properties: contentIdType, contentPost, featured, headline,
   * idCategory, idContent, idFile, idPost and idUser.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "contentIdType")

  /**
   * The adapter type here is non-null, to match the check in fromJson that rejects a null
   * "_embedded" value.
   */
  @field:IgnoreJson
  private val postEmbeddedAtIgnoreJsonAdapter: JsonAdapter<Post.PostEmbedded> =
      moshi.adapter(Post.PostEmbedded::class.java, Types.getFieldJsonQualifierAnnotations(
      PostJsonAdapter::class.java, "postEmbeddedAtIgnoreJsonAdapter"), "embed")

  @field:IgnoreJson(ignoreOnDeserialization = true)
  private val nullableTeamMemberAtIgnoreJsonAdapter: JsonAdapter<TeamMember?> =
      moshi.adapter(TeamMember::class.java, Types.getFieldJsonQualifierAnnotations(
      PostJsonAdapter::class.java, "nullableTeamMemberAtIgnoreJsonAdapter"), "teamMember")

  @field:IgnoreJson(ignoreOnDeserialization = true)
  private val nullableUserAtIgnoreJsonAdapter: JsonAdapter<User?> =
      moshi.adapter(User::class.java, Types.getFieldJsonQualifierAnnotations(
      PostJsonAdapter::class.java, "nullableUserAtIgnoreJsonAdapter"), "user")

  /**
   * This list adapter handles the key "votes_collision", while the key "votes" goes to the Int
   * adapter for votesCounter.
   */
  @field:IgnoreJson(ignoreOnDeserialization = true)
  private val nullableListOfUserContentReactionAtIgnoreJsonAdapter:
      JsonAdapter<List<UserContentReaction>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserContentReaction::class.java),
      Types.getFieldJsonQualifierAnnotations(PostJsonAdapter::class.java,
          "nullableListOfUserContentReactionAtIgnoreJsonAdapter"), "votes")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, setOf(),
      "votingDeadline")

  /**
   * 26 is the exact length of "GeneratedJsonAdapter(Post)": 21 characters of prefix, 4 for the
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Post").append(')') }

  override fun fromJson(reader: JsonReader): Post {
    // Every local starts as null. For canBeDeleted and embed, null here can only mean "not read",
    // because a null read of either throws, so those two need no isSet flag.
    var canBeDeleted: Boolean? = null
    var category: SettingCompany? = null
    var comments: List<Comment>? = null
    var commentsCounter: Int? = null
    var commentsCounterFirstLevel: Int? = null
    var content: Content? = null
    var contentFields: List<IdeaBoardAddIdeaContentFieldValue>? = null
    var contentIdType: String? = null
    var contentPost: String? = null
    var embed: Post.PostEmbedded? = null
    var featured: String? = null
    var headline: String? = null
    var idCategory: String? = null
    var idContent: String? = null
    var idFile: String? = null
    var idPost: String? = null
    var idUser: String? = null
    var teamMember: TeamMember? = null
    var user: User? = null
    var votes: List<UserContentReaction>? = null
    var votesCounter: Int? = null
    var votingDeadline: Date? = null

    // The isSet flags tell a missing key apart from one that carried JSON null. For example,
    // {"headline": null} clears headline on the new Post, while {} leaves its default in place.
    var isSetCategory: Boolean = false
    var isSetComments: Boolean = false
    var isSetCommentsCounter: Boolean = false
    var isSetCommentsCounterFirstLevel: Boolean = false
    var isSetContent: Boolean = false
    var isSetContentFields: Boolean = false
    var isSetContentIdType: Boolean = false
    var isSetContentPost: Boolean = false
    var isSetFeatured: Boolean = false
    var isSetHeadline: Boolean = false
    var isSetIdCategory: Boolean = false
    var isSetIdContent: Boolean = false
    var isSetIdFile: Boolean = false
    var isSetIdPost: Boolean = false
    var isSetIdUser: Boolean = false
    var isSetTeamMember: Boolean = false
    var isSetUser: Boolean = false
    var isSetVotes: Boolean = false
    var isSetVotesCounter: Boolean = false
    var isSetVotingDeadline: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched name's index in options, or -1 for a name not listed there.
      // A key that appears twice is assigned twice, so the later value wins.
      when (reader.selectName(options)) {
        0 -> {
            val ___canBeDeleted = booleanAdapter.fromJson(reader)
            // A JSON null for canBeDeleted throws instead of being stored, because the property is
            // a non-null Boolean.
            if (___canBeDeleted == null) {
                throw Util.unexpectedNull("canBeDeleted", "canBeDeleted", reader)
            } else {
                canBeDeleted = ___canBeDeleted
            }
        }
        1 -> {
            category = nullableSettingCompanyAtIgnoreJsonAdapter.fromJson(reader)
            isSetCategory = true
        }
        2 -> {
            comments = nullableListOfCommentAtIgnoreJsonAdapter.fromJson(reader)
            isSetComments = true
        }
        3 -> {
            commentsCounter = nullableIntAtFallbackZeroAdapter.fromJson(reader)
            isSetCommentsCounter = true
        }
        4 -> {
            commentsCounterFirstLevel = nullableIntAtFallbackZeroAdapter.fromJson(reader)
            isSetCommentsCounterFirstLevel = true
        }
        5 -> {
            content = nullableContentAtIgnoreJsonAdapter.fromJson(reader)
            isSetContent = true
        }
        6 -> {
            contentFields = nullableListOfIdeaBoardAddIdeaContentFieldValueAdapter.fromJson(reader)
            isSetContentFields = true
        }
        7 -> {
            // Index 7 is the JSON key "idSettingCompany", which fills contentIdType.
            contentIdType = nullableStringAdapter.fromJson(reader)
            isSetContentIdType = true
        }
        8 -> {
            contentPost = nullableStringAdapter.fromJson(reader)
            isSetContentPost = true
        }
        9 -> {
            val ___embed = postEmbeddedAtIgnoreJsonAdapter.fromJson(reader)
            // A null "_embedded" value throws, and the error message names both the property embed
            // and the JSON key.
            if (___embed == null) {
                throw Util.unexpectedNull("embed", "_embedded", reader)
            } else {
                embed = ___embed
            }
        }
        10 -> {
            featured = nullableStringAdapter.fromJson(reader)
            isSetFeatured = true
        }
        11 -> {
            headline = nullableStringAdapter.fromJson(reader)
            isSetHeadline = true
        }
        12 -> {
            idCategory = nullableStringAdapter.fromJson(reader)
            isSetIdCategory = true
        }
        13 -> {
            idContent = nullableStringAdapter.fromJson(reader)
            isSetIdContent = true
        }
        14 -> {
            idFile = nullableStringAdapter.fromJson(reader)
            isSetIdFile = true
        }
        15 -> {
            idPost = nullableStringAdapter.fromJson(reader)
            isSetIdPost = true
        }
        16 -> {
            idUser = nullableStringAdapter.fromJson(reader)
            isSetIdUser = true
        }
        17 -> {
            teamMember = nullableTeamMemberAtIgnoreJsonAdapter.fromJson(reader)
            isSetTeamMember = true
        }
        18 -> {
            user = nullableUserAtIgnoreJsonAdapter.fromJson(reader)
            isSetUser = true
        }
        19 -> {
            // Index 19 is "votes_collision", which carries the reaction list.
            votes = nullableListOfUserContentReactionAtIgnoreJsonAdapter.fromJson(reader)
            isSetVotes = true
        }
        20 -> {
            // Index 20 is the key "votes", which is read as an integer into votesCounter and not
            // into the votes list.
            votesCounter = nullableIntAtFallbackZeroAdapter.fromJson(reader)
            isSetVotesCounter = true
        }
        21 -> {
            votingDeadline = nullableDateAdapter.fromJson(reader)
            isSetVotingDeadline = true
        }
        -1 -> {
          // Unknown name, skip it.
            reader.skipName()
            // skipName and skipValue discard the unknown key and its whole value, nested objects
            // or arrays included, so the reader is left at the next name.
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The Post is created only after the whole object has been consumed, so any exception above
    // leaves no half-filled instance.
    val instance = Post()

    // canBeDeleted and embed use ?: because a non-null local means the key was present; otherwise
    // the instance keeps the value its constructor gave it.
    instance.canBeDeleted = canBeDeleted ?: instance.canBeDeleted
    // When the key was present, the read value wins even if it is null. For example, "category":
    // null replaces a non-null default with null.
    instance.category = if (isSetCategory) category else instance.category
    instance.comments = if (isSetComments) comments else instance.comments
    instance.commentsCounter = if (isSetCommentsCounter) commentsCounter else
        instance.commentsCounter
    instance.commentsCounterFirstLevel = if (isSetCommentsCounterFirstLevel)
        commentsCounterFirstLevel else instance.commentsCounterFirstLevel
    instance.content = if (isSetContent) content else instance.content
    instance.contentFields = if (isSetContentFields) contentFields else instance.contentFields
    instance.contentIdType = if (isSetContentIdType) contentIdType else instance.contentIdType
    instance.contentPost = if (isSetContentPost) contentPost else instance.contentPost
    instance.embed = embed ?: instance.embed
    instance.featured = if (isSetFeatured) featured else instance.featured
    instance.headline = if (isSetHeadline) headline else instance.headline
    instance.idCategory = if (isSetIdCategory) idCategory else instance.idCategory
    instance.idContent = if (isSetIdContent) idContent else instance.idContent
    instance.idFile = if (isSetIdFile) idFile else instance.idFile
    instance.idPost = if (isSetIdPost) idPost else instance.idPost
    instance.idUser = if (isSetIdUser) idUser else instance.idUser
    instance.teamMember = if (isSetTeamMember) teamMember else instance.teamMember
    instance.user = if (isSetUser) user else instance.user
    instance.votes = if (isSetVotes) votes else instance.votes
    instance.votesCounter = if (isSetVotesCounter) votesCounter else instance.votesCounter
    instance.votingDeadline = if (isSetVotingDeadline) votingDeadline else
        instance.votingDeadline
    return instance
  }

  override fun toJson(writer: JsonWriter, value: Post?) {
    // A null Post is rejected here; callers that need to write null must wrap the adapter with
    // nullSafe(), as the message says.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every property is written in options order, null ones included. Whether a null actually
    // appears in the output depends on the writer's serializeNulls setting.
    writer.name("canBeDeleted")
    booleanAdapter.toJson(writer, value.canBeDeleted)
    writer.name("category")
    nullableSettingCompanyAtIgnoreJsonAdapter.toJson(writer, value.category)
    writer.name("comments")
    nullableListOfCommentAtIgnoreJsonAdapter.toJson(writer, value.comments)
    writer.name("commentsCounter")
    nullableIntAtFallbackZeroAdapter.toJson(writer, value.commentsCounter)
    writer.name("commentsCounterFirstLevel")
    nullableIntAtFallbackZeroAdapter.toJson(writer, value.commentsCounterFirstLevel)
    writer.name("content")
    nullableContentAtIgnoreJsonAdapter.toJson(writer, value.content)
    writer.name("contentFields")
    nullableListOfIdeaBoardAddIdeaContentFieldValueAdapter.toJson(writer, value.contentFields)
    writer.name("idSettingCompany")
    // contentIdType is written under "idSettingCompany", mirroring index 7 in fromJson, so a
    // written Post reads back into the same property.
    nullableStringAdapter.toJson(writer, value.contentIdType)
    writer.name("contentPost")
    nullableStringAdapter.toJson(writer, value.contentPost)
    writer.name("_embedded")
    postEmbeddedAtIgnoreJsonAdapter.toJson(writer, value.embed)
    writer.name("featured")
    nullableStringAdapter.toJson(writer, value.featured)
    writer.name("headline")
    nullableStringAdapter.toJson(writer, value.headline)
    writer.name("idCategory")
    nullableStringAdapter.toJson(writer, value.idCategory)
    writer.name("idContent")
    nullableStringAdapter.toJson(writer, value.idContent)
    writer.name("idFile")
    nullableStringAdapter.toJson(writer, value.idFile)
    writer.name("idPost")
    nullableStringAdapter.toJson(writer, value.idPost)
    writer.name("idUser")
    nullableStringAdapter.toJson(writer, value.idUser)
    writer.name("teamMember")
    nullableTeamMemberAtIgnoreJsonAdapter.toJson(writer, value.teamMember)
    writer.name("user")
    nullableUserAtIgnoreJsonAdapter.toJson(writer, value.user)
    // The votes list is written under "votes_collision" and votesCounter under "votes", mirroring
    // indices 19 and 20 in fromJson.
    writer.name("votes_collision")
    nullableListOfUserContentReactionAtIgnoreJsonAdapter.toJson(writer, value.votes)
    writer.name("votes")
    nullableIntAtFallbackZeroAdapter.toJson(writer, value.votesCounter)
    writer.name("votingDeadline")
    nullableDateAdapter.toJson(writer, value.votingDeadline)
    writer.endObject()
  }
}
