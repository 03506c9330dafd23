/*
 * Converts between JSON objects and PortfolioIdea instances through Moshi. Each property's value
 * goes to a delegate adapter that is obtained once from the Moshi instance at construction.
 * Reading walks the object's names and matches each against a fixed name table by index. It stores
 * decoded values in locals and, only after the object is closed, copies them onto a new
 * PortfolioIdea, which keeps its defaults for absent names. Writing emits all eighteen names in
 * the same fixed order, and properties with the same type and qualifier share one delegate, so
 * changing such a delegate affects every property routed through it.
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

/**
 * Moshi adapter for [PortfolioIdea]. The qualifier annotations on the adapter fields are read back
 * by field name when the delegate adapters are created.
 */
class PortfolioIdeaJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioIdea>() {
    /**
     * The position of each name is the index selectName returns, and fromJson's branches 0 through
     * 17 rely on it, so inserting or reordering a name without renumbering the branches sends
     * values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "category", "challenge", "comments", "completeLevel", "content", "date", "excerpt", "feature", "fields",
            "gallery", "id", "image", "location", "status", "title", "userVoted", "users", "votes")

    /**
     * Unqualified delegates like this one are looked up by class alone; the last argument only
     * names the property for Moshi's lookup error messages.
     */
    private val nullablePortfolioIdeaCategoryAdapter: JsonAdapter<PortfolioIdeaCategory?> =
            moshi.adapter(PortfolioIdeaCategory::class.java, emptySet<Annotation>(), "category")

    private val nullableIdeaBoardChallengeAdapter: JsonAdapter<IdeaBoardChallenge?> =
            moshi.adapter(IdeaBoardChallenge::class.java, emptySet<Annotation>(), "challenge")

    /**
     * The boxed Integer type matches the nullable Int? properties comments and completeLevel,
     * which both read and write through this one delegate although only comments is named here.
     * The qualifier set is read reflectively from this field's own annotation via the field-name
     * string, so that string must stay equal to the property name.
     */
    @field:FallbackZero
    private val nullableIntAtFallbackZeroAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType,
                    Types.getFieldJsonQualifierAnnotations(PortfolioIdeaJsonAdapter::class.java,
                            "nullableIntAtFallbackZeroAdapter"), "comments")

    /**
     * One delegate serves content, date, excerpt and title; a null from it is treated as an error
     * in fromJson rather than stored.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java,
                    Types.getFieldJsonQualifierAnnotations(PortfolioIdeaJsonAdapter::class.java,
                            "stringAtFallbackEmptyStringAdapter"), "content")

    /**
     * feature carries a different qualifier from the other strings, so it needs its own delegate
     * even though the Java type is the same.
     */
    @field:IgnoreJson
    private val stringAtIgnoreJsonAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java,
                    Types.getFieldJsonQualifierAnnotations(PortfolioIdeaJsonAdapter::class.java,
                            "stringAtIgnoreJsonAdapter"), "feature")

    /**
     * The element type is built with Types.newParameterizedType because a List class literal
     * carries no element type; each element type gets its own delegate, as gallery and users do
     * below.
     */
    @field:FallbackEmptyList
    private val listOfPortfolioIdeaContentFieldAtFallbackEmptyListAdapter: JsonAdapter<List<PortfolioIdeaContentField>> =
            moshi.adapter(Types.newParameterizedType(
                    List::class.java, PortfolioIdeaContentField::class.java
            ), Types.getFieldJsonQualifierAnnotations(PortfolioIdeaJsonAdapter::class.java,
                    "listOfPortfolioIdeaContentFieldAtFallbackEmptyListAdapter"), "fields")

    @field:FallbackEmptyList
    private val listOfPortfolioIdeaImageAtFallbackEmptyListAdapter: JsonAdapter<List<PortfolioIdeaImage>> =
            moshi.adapter(Types.newParameterizedType(
                    List::class.java, PortfolioIdeaImage::class.java
            ), Types.getFieldJsonQualifierAnnotations(PortfolioIdeaJsonAdapter::class.java,
                    "listOfPortfolioIdeaImageAtFallbackEmptyListAdapter"), "gallery")

    /**
     * The primitive int class backs the non-null id and votes properties, which share this
     * delegate; a null from it is turned into an error in fromJson.
     */
    @field:FallbackZero
    private val intAtFallbackZeroAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java,
                    Types.getFieldJsonQualifierAnnotations(PortfolioIdeaJsonAdapter::class.java,
                            "intAtFallbackZeroAdapter"), "id")

    private val nullablePortfolioIdeaImageAdapter: JsonAdapter<PortfolioIdeaImage?> =
            moshi.adapter(PortfolioIdeaImage::class.java, emptySet<Annotation>(), "image")

    private val nullablePortfolioIdeaLocationAdapter: JsonAdapter<PortfolioIdeaLocation?> =
            moshi.adapter(PortfolioIdeaLocation::class.java, emptySet<Annotation>(), "location")

    private val nullablePortfolioIdeaStatusAdapter: JsonAdapter<PortfolioIdeaStatus?> =
            moshi.adapter(PortfolioIdeaStatus::class.java, emptySet<Annotation>(), "status")

    /**
     * userVoted is unqualified, so this is a plain Boolean delegate, and a null from it is
     * rejected in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet<Annotation>(), "userVoted")

    @field:FallbackEmptyList
    private val listOfPortfolioIdeaUserAtFallbackEmptyListAdapter: JsonAdapter<List<PortfolioIdeaUser>> =
            moshi.adapter(Types.newParameterizedType(
                    List::class.java, PortfolioIdeaUser::class.java
            ), Types.getFieldJsonQualifierAnnotations(PortfolioIdeaJsonAdapter::class.java,
                    "listOfPortfolioIdeaUserAtFallbackEmptyListAdapter"), "users")

    /**
     * The capacity 35 is the exact length of the result: 21 characters of prefix, 13 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PortfolioIdea").append(')')
    }

    /**
     * Returns a new PortfolioIdea even for an empty object, with every property left at its
     * constructor default. A name repeated in the input overwrites the earlier local, so the last
     * value wins.
     */
    override fun fromJson(reader: JsonReader): PortfolioIdea {
        reader.beginObject()
        // Nullable properties pair a value local with a Set flag, because null is a legal value
        // there and cannot signal absence; non-null properties use a null local alone to mean the
        // name never appeared.
        var category0: PortfolioIdeaCategory? = null
        var categorySet = false
        var challenge0: IdeaBoardChallenge? = null
        var challengeSet = false
        var comments0: Int? = null
        var commentsSet = false
        var completeLevel0: Int? = null
        var completeLevelSet = false
        var content0: String? = null
        var date0: String? = null
        var excerpt0: String? = null
        var feature0: String? = null
        var fields0: List<PortfolioIdeaContentField>? = null
        var gallery0: List<PortfolioIdeaImage>? = null
        var id0: Int? = null
        var image0: PortfolioIdeaImage? = null
        var imageSet = false
        var location0: PortfolioIdeaLocation? = null
        var locationSet = false
        var status0: PortfolioIdeaStatus? = null
        var statusSet = false
        var title0: String? = null
        var userVoted0: Boolean? = null
        var users0: List<PortfolioIdeaUser>? = null
        var votes0: Int? = null

        // Each pass consumes one name and its value; the loop ends when the reader reports no more
        // entries in the current object.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    category0 = nullablePortfolioIdeaCategoryAdapter.fromJson(reader)
                    categorySet = true
                }
                1 -> {
                    challenge0 = nullableIdeaBoardChallengeAdapter.fromJson(reader)
                    challengeSet = true
                }
                2 -> {
                    comments0 = nullableIntAtFallbackZeroAdapter.fromJson(reader)
                    commentsSet = true
                }
                3 -> {
                    completeLevel0 = nullableIntAtFallbackZeroAdapter.fromJson(reader)
                    completeLevelSet = true
                }
                // For a non-null property, a null from the delegate aborts parsing with
                // Util.unexpectedNull's exception naming the property and JSON key, instead of
                // falling back to the default; every branch ending in throw follows this pattern.
                4 -> content0 = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "content", reader)
                5 -> date0 = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("date", "date", reader)
                6 -> excerpt0 = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("excerpt", "excerpt", reader)
                7 -> feature0 = stringAtIgnoreJsonAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("feature", "feature", reader)
                8 -> fields0 = listOfPortfolioIdeaContentFieldAtFallbackEmptyListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fields", "fields", reader)
                9 -> gallery0 = listOfPortfolioIdeaImageAtFallbackEmptyListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gallery", "gallery", reader)
                10 -> id0 = intAtFallbackZeroAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                11 -> {
                    image0 = nullablePortfolioIdeaImageAdapter.fromJson(reader)
                    imageSet = true
                }
                12 -> {
                    location0 = nullablePortfolioIdeaLocationAdapter.fromJson(reader)
                    locationSet = true
                }
                13 -> {
                    status0 = nullablePortfolioIdeaStatusAdapter.fromJson(reader)
                    statusSet = true
                }
                14 -> title0 = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                15 -> userVoted0 = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userVoted", "userVoted", reader)
                16 -> users0 = listOfPortfolioIdeaUserAtFallbackEmptyListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("users", "users", reader)
                17 -> votes0 = intAtFallbackZeroAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("votes", "votes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The skipName just above is needed because selectName consumes nothing when
                    // it returns -1; skipValue then discards the whole value, nested content
                    // included, so unknown names never fail the read.
                    reader.skipValue()
                }
            }
        }
        // Closing the object before building the result means a malformed end raises an error
        // before any PortfolioIdea is created.
        reader.endObject()
        // The no-argument constructor supplies the defaults that absent names fall back to.
        val _result = PortfolioIdea()
        // Flagged assignments let an explicit null win: {"category": null} sets categorySet and
        // stores null, while input with no category key keeps whatever the constructor put there.
        _result.category = if (categorySet) category0 else _result.category
        _result.challenge = if (challengeSet) challenge0 else _result.challenge
        _result.comments = if (commentsSet) comments0 else _result.comments
        _result.completeLevel = if (completeLevelSet) completeLevel0 else _result.completeLevel
        // A null local here can only mean the name was absent, because a present null already
        // threw, so the elvis keeps the constructor's content.
        _result.content = content0 ?: _result.content
        _result.date = date0 ?: _result.date
        _result.excerpt = excerpt0 ?: _result.excerpt
        _result.feature = feature0 ?: _result.feature
        _result.fields = fields0 ?: _result.fields
        _result.gallery = gallery0 ?: _result.gallery
        _result.id = id0 ?: _result.id
        _result.image = if (imageSet) image0 else _result.image
        _result.location = if (locationSet) location0 else _result.location
        _result.status = if (statusSet) status0 else _result.status
        _result.title = title0 ?: _result.title
        _result.userVoted = userVoted0 ?: _result.userVoted
        _result.users = users0 ?: _result.users
        _result.votes = votes0 ?: _result.votes
        return _result
    }

    /**
     * Non-null data is required; callers that may pass null must wrap this adapter with nullSafe,
     * as the message says.
     */
    override fun toJson(writer: JsonWriter, data: PortfolioIdea?) {
        if (data == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, nullable ones included, and each delegate decides how a null
        // value is emitted.
        writer.beginObject()
        writer.name("category")
        nullablePortfolioIdeaCategoryAdapter.toJson(writer, data.category)
        writer.name("challenge")
        nullableIdeaBoardChallengeAdapter.toJson(writer, data.challenge)
        writer.name("comments")
        nullableIntAtFallbackZeroAdapter.toJson(writer, data.comments)
        writer.name("completeLevel")
        nullableIntAtFallbackZeroAdapter.toJson(writer, data.completeLevel)
        writer.name("content")
        stringAtFallbackEmptyStringAdapter.toJson(writer, data.content)
        writer.name("date")
        stringAtFallbackEmptyStringAdapter.toJson(writer, data.date)
        writer.name("excerpt")
        stringAtFallbackEmptyStringAdapter.toJson(writer, data.excerpt)
        writer.name("feature")
        stringAtIgnoreJsonAdapter.toJson(writer, data.feature)
        writer.name("fields")
        listOfPortfolioIdeaContentFieldAtFallbackEmptyListAdapter.toJson(writer, data.fields)
        writer.name("gallery")
        listOfPortfolioIdeaImageAtFallbackEmptyListAdapter.toJson(writer, data.gallery)
        writer.name("id")
        intAtFallbackZeroAdapter.toJson(writer, data.id)
        writer.name("image")
        nullablePortfolioIdeaImageAdapter.toJson(writer, data.image)
        writer.name("location")
        nullablePortfolioIdeaLocationAdapter.toJson(writer, data.location)
        writer.name("status")
        nullablePortfolioIdeaStatusAdapter.toJson(writer, data.status)
        writer.name("title")
        stringAtFallbackEmptyStringAdapter.toJson(writer, data.title)
        writer.name("userVoted")
        booleanAdapter.toJson(writer, data.userVoted)
        writer.name("users")
        listOfPortfolioIdeaUserAtFallbackEmptyListAdapter.toJson(writer, data.users)
        writer.name("votes")
        intAtFallbackZeroAdapter.toJson(writer, data.votes)
        writer.endObject()
    }
}
