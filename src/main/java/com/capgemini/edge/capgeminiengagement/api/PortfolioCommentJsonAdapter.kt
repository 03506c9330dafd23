/*
 * Converts a comment to and from a JSON object with eleven known keys, using one delegate adapter
 * per key that Moshi supplies at construction. Several delegates carry qualifier annotations read
 * off this class's own fields. fromJson reads keys in any order into local holders and skips
 * unknown keys. It then builds a fresh PortfolioComment and copies in only what was present, so
 * absent keys keep the object's defaults. toJson writes all eleven keys in a fixed order, and
 * replies are nested comments handled through Moshi's adapter for the comment type.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PortfolioCommentJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioComment>() {
    /**
     * selectName returns the position of a key in this list, so this order must stay in step with
     * the when branches in fromJson: index 0 is attachments and 10 is userLiked, while any other
     * key yields -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("attachments", "author", "content", "date", "gallery", "id", "isReply", "likes", "parentId", "replies", "userLiked")


    /**
     * Types.getFieldJsonQualifierAnnotations finds qualifiers by the field name passed as a
     * string, so renaming this field without editing that string drops FallbackEmptyList. The last
     * argument names the JSON key in Moshi's error messages; the same pattern holds for the fields
     * below.
     */
    @FallbackEmptyList
    private val listOfPortfolioIdeaFileAtFallbackEmptyListAdapter : JsonAdapter<List<PortfolioIdeaFile>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioIdeaFile::class.java), Types.getFieldJsonQualifierAnnotations(PortfolioCommentJsonAdapter::class.java, "listOfPortfolioIdeaFileAtFallbackEmptyListAdapter"), "attachments")


    /**
     * No qualifier, and the declared type is nullable, so a JSON null for author is accepted
     * rather than treated as an error.
     */
    private val nullablePortfolioIdeaUserAdapter : JsonAdapter<PortfolioIdeaUser?> =
        moshi.adapter(PortfolioIdeaUser::class.java, emptySet(), "author")


    /**
     * One instance serves both content and date, so its qualifier applies to both keys; the name
     * passed last only affects messages.
     */
    @FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter : JsonAdapter<String> =
        moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioCommentJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"), "content")


    @FallbackEmptyList
    private val listOfPortfolioIdeaImageAtFallbackEmptyListAdapter : JsonAdapter<List<PortfolioIdeaImage>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioIdeaImage::class.java), Types.getFieldJsonQualifierAnnotations(PortfolioCommentJsonAdapter::class.java, "listOfPortfolioIdeaImageAtFallbackEmptyListAdapter"), "gallery")


    /**
     * Uses the boxed Int type so the result can be null; id is one of the three keys whose null
     * fromJson accepts.
     */
    @FallbackZero
    private val nullableIntAtFallbackZeroAdapter : JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(PortfolioCommentJsonAdapter::class.java, "nullableIntAtFallbackZeroAdapter"), "id")


    /**
     * fromJson and toJson both route isReply through this adapter, and fromJson rejects a null
     * from it.
     */
    @IgnoreJson
    private val booleanAtIgnoreJsonAdapter : JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioCommentJsonAdapter::class.java, "booleanAtIgnoreJsonAdapter"), "isReply")


    /**
     * Uses the primitive int type, unlike the id adapter; fromJson rejects a null from it for
     * likes.
     */
    @FallbackZero
    private val intAtFallbackZeroAdapter : JsonAdapter<Int> =
        moshi.adapter(Int::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioCommentJsonAdapter::class.java, "intAtFallbackZeroAdapter"), "likes")


    /**
     * Boxed and nullable like the id adapter, so a null parentId is kept rather than rejected.
     */
    @IgnoreJson
    private val nullableIntAtIgnoreJsonAdapter : JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(PortfolioCommentJsonAdapter::class.java, "nullableIntAtIgnoreJsonAdapter"), "parentId")


    /**
     * Each reply is parsed by the adapter Moshi resolves for PortfolioComment, so replies can hold
     * their own replies to any depth.
     */
    @FallbackEmptyList
    private val listOfPortfolioCommentAtFallbackEmptyListAdapter : JsonAdapter<List<PortfolioComment>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioComment::class.java), Types.getFieldJsonQualifierAnnotations(PortfolioCommentJsonAdapter::class.java, "listOfPortfolioCommentAtFallbackEmptyListAdapter"), "replies")


    /**
     * No qualifier; fromJson rejects a JSON null for userLiked.
     */
    private val booleanAdapter : JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "userLiked")

    /**
     * Returns a label naming the target type, used only when the adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"PortfolioComment"})"

    /**
     * Each key gets a nullable holder. author, id and parentId also get a _set flag, because null
     * is a legal value for them and cannot on its own tell an absent key from one sent as null. If
     * a key repeats, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): PortfolioComment {
        var attachments_ : List<PortfolioIdeaFile>? = null
        var author_ : PortfolioIdeaUser? = null
        var author_set = false
        var content_ : String? = null
        var date_ : String? = null
        var gallery_ : List<PortfolioIdeaImage>? = null
        var id_ : Int? = null
        var id_set = false
        var isReply_ : Boolean? = null
        var likes_ : Int? = null
        var parentId_ : Int? = null
        var parentId_set = false
        var replies_ : List<PortfolioComment>? = null
        var userLiked_ : Boolean? = null

        // Throws if the reader is not positioned at an object, so the loop below only ever sees
        // name-value pairs.
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> {
                    attachments_ = listOfPortfolioIdeaFileAtFallbackEmptyListAdapter.fromJson(reader)
                    // For keys that must not be null, a null from the delegate stops parsing:
                    // Util.unexpectedNull builds an exception naming the property, the JSON key
                    // and the reader's path.
                    if (attachments_ == null) {
                        throw Util.unexpectedNull("attachments", "attachments", reader)
                    }
                }
                1 -> {
                    author_ = nullablePortfolioIdeaUserAdapter.fromJson(reader)
                    // Marks author as present even when its value is null, so {"author": null}
                    // clears the default while a missing key leaves it.
                    author_set = true
                }
                2 -> {
                    content_ = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (content_ == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                }
                3 -> {
                    // Reuses the content adapter, so error messages from the delegate name content
                    // even while reading date.
                    date_ = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (date_ == null) {
                        throw Util.unexpectedNull("date", "date", reader)
                    }
                }
                4 -> {
                    gallery_ = listOfPortfolioIdeaImageAtFallbackEmptyListAdapter.fromJson(reader)
                    if (gallery_ == null) {
                        throw Util.unexpectedNull("gallery", "gallery", reader)
                    }
                }
                5 -> {
                    id_ = nullableIntAtFallbackZeroAdapter.fromJson(reader)
                    // For example, {"id": null} sets result.id to null, while {} leaves result.id
                    // at the constructor's value.
                    id_set = true
                }
                6 -> {
                    isReply_ = booleanAtIgnoreJsonAdapter.fromJson(reader)
                    if (isReply_ == null) {
                        throw Util.unexpectedNull("isReply", "isReply", reader)
                    }
                }
                7 -> {
                    likes_ = intAtFallbackZeroAdapter.fromJson(reader)
                    if (likes_ == null) {
                        throw Util.unexpectedNull("likes", "likes", reader)
                    }
                }
                8 -> {
                    parentId_ = nullableIntAtIgnoreJsonAdapter.fromJson(reader)
                    parentId_set = true
                }
                9 -> {
                    replies_ = listOfPortfolioCommentAtFallbackEmptyListAdapter.fromJson(reader)
                    if (replies_ == null) {
                        throw Util.unexpectedNull("replies", "replies", reader)
                    }
                }
                10 -> {
                    userLiked_ = booleanAdapter.fromJson(reader)
                    if (userLiked_ == null) {
                        throw Util.unexpectedNull("userLiked", "userLiked", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value must be skipped so that the reader lands on the
                    // next key; skipValue consumes a nested object or array whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Built only after the whole object is read, with the no-argument constructor, so its
        // property defaults serve as fallbacks.
        val result = PortfolioComment()

        // The elvis operator keeps the default only when the key was absent, since a present null
        // already threw above.
        result.attachments = attachments_ ?: result.attachments
        // The flag decides here, not the value, so a present null overwrites the default.
        result.author = if (author_set) author_
        else result.author
        result.content = content_ ?: result.content
        result.date = date_ ?: result.date
        result.gallery = gallery_ ?: result.gallery
        result.id = if (id_set) id_
        else result.id
        result.isReply = isReply_ ?: result.isReply
        result.likes = likes_ ?: result.likes
        result.parentId = if (parentId_set) parentId_
        else result.parentId
        result.replies = replies_ ?: result.replies
        result.userLiked = userLiked_ ?: result.userLiked
        return result
    }

    /**
     * Writes every key in options order whatever the input held, so reading and writing back adds
     * keys the input omitted.
     */
    override fun toJson(writer: JsonWriter, value: PortfolioComment?) {
        writer.run {
            if (value == null) {
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("attachments")
            listOfPortfolioIdeaFileAtFallbackEmptyListAdapter.toJson(writer, value.attachments)
            name("author")
            nullablePortfolioIdeaUserAdapter.toJson(writer, value.author)
            name("content")
            stringAtFallbackEmptyStringAdapter.toJson(writer, value.content)
            name("date")
            stringAtFallbackEmptyStringAdapter.toJson(writer, value.date)
            name("gallery")
            listOfPortfolioIdeaImageAtFallbackEmptyListAdapter.toJson(writer, value.gallery)
            name("id")
            // id, author and parentId may be null here; how a null appears depends on the delegate
            // and the writer's serializeNulls setting.
            nullableIntAtFallbackZeroAdapter.toJson(writer, value.id)
            name("isReply")
            booleanAtIgnoreJsonAdapter.toJson(writer, value.isReply)
            name("likes")
            intAtFallbackZeroAdapter.toJson(writer, value.likes)
            name("parentId")
            nullableIntAtIgnoreJsonAdapter.toJson(writer, value.parentId)
            name("replies")
            listOfPortfolioCommentAtFallbackEmptyListAdapter.toJson(writer, value.replies)
            name("userLiked")
            booleanAdapter.toJson(writer, value.userLiked)
            endObject()
        }
    }
}
