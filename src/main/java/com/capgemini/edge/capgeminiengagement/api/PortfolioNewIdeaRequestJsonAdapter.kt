/*
 * Turns a JSON object into a PortfolioNewIdeaRequest and back, mapping snake_case keys such as
 * category_id and location_id onto its properties. Delegate adapters are built once in the
 * constructor from the given Moshi instance, and several are shared by properties of the same
 * type. Three of them carry FallbackEmptyList or FallbackEmptyString qualifiers, read from their
 * own field annotations. Reading starts from a default-constructed request and replaces only the
 * properties the JSON supplied, while writing emits all 13 keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Auto generated code.
 * Original class: " com.capgemini.edge.capgeminiengagement.api.PortfolioNewIdeaRequest"
 * This class convert PortfolioNewIdeaRequest to JSON and otherwise.
 */
internal class PortfolioNewIdeaRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioNewIdeaRequest>() {

    /**
     * Order matters here: selectName returns the position of the matched key, and the branches 0
     * to 12 in fromJson rely on it, so adding or moving a key means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "attachments", "category_id", "challenge_id", "content", "excerpt", "fields",
            "gallery", "id", "image", "location_id", "status", "title", "users"
        )

    // Qualifier annotations on these fields are looked up by name when building the adapters
    @field:FallbackEmptyList
    private val nullableListOfIntAtFallbackEmptyListAdapter:
            JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Int::class.javaObjectType), Types.getFieldJsonQualifierAnnotations(this.javaClass,
            "nullableListOfIntAtFallbackEmptyListAdapter"), "attachments")

    /**
     * Plain Int adapter with no qualifier, shared by category, challenge_id, id, image and
     * location_id; the "category" argument only names the property in error messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "category")

    /**
     * Shared by content, excerpt and title. The qualifier is read back from this field's own
     * annotation, so the string passed to getFieldJsonQualifierAnnotations must equal the field
     * name exactly, or the lookup fails.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(this.javaClass,
            "stringAtFallbackEmptyStringAdapter"), "content")

    /**
     * Used only for fields; the same rule applies, so this long string must keep matching the
     * field name.
     */
    @field:FallbackEmptyList
    private val nullableListOfPortfolioIdeaContentFieldAtFallbackEmptyListAdapter:
            JsonAdapter<List<PortfolioIdeaContentField>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            PortfolioIdeaContentField::class.java), Types.getFieldJsonQualifierAnnotations(this
                .javaClass, "nullableListOfPortfolioIdeaContentFieldAtFallbackEmptyListAdapter"),
            "fields")

    /**
     * Used only for status, and unlike the content adapter it carries no qualifier.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * Used for users; unlike the other list adapters, its result is treated as required in
     * fromJson.
     */
    @field:FallbackEmptyList
    private val listOfStringAtFallbackEmptyListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            Types.getFieldJsonQualifierAnnotations(this.javaClass,
                "listOfStringAtFallbackEmptyListAdapter"), "users")

    /**
     * The 45 is only the builder's starting capacity.
     */
    override fun toString(): String = StringBuilder(45)
        .append("GeneratedJsonAdapter(").append("PortfolioNewIdeaRequest").append(')').toString()

    @Suppress("Duplicates")
    override fun fromJson(reader: JsonReader): PortfolioNewIdeaRequest {
        // Each nullable property has a companion _set flag so that an explicit JSON null can be
        // told apart from a missing key: {"status": null} sets status to null, while {} leaves the
        // default. The required properties (content, excerpt, title, users) need no flag because a
        // null for them is rejected while reading.
        var attachments: List<Int>? = null
        var attachments_set = false
        var category: Int? = null
        var category_set = false
        var challengeId: Int? = null
        var challengeId_set = false
        var content: String? = null
        var excerpt: String? = null
        var fields: List<PortfolioIdeaContentField>? = null
        var fields_set = false
        var gallery: List<Int>? = null
        var gallery_set = false
        var id: Int? = null
        var id_set = false
        var image: Int? = null
        var image_set = false
        var location: Int? = null
        var location_set = false
        var status: String? = null
        var status_set = false
        var title: String? = null
        var users: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // attachments and gallery share one adapter. A repeated key simply overwrites
                    // the earlier value, so the last occurrence wins.
                    attachments = nullableListOfIntAtFallbackEmptyListAdapter.fromJson(reader)
                    attachments_set = true
                }
                1 -> {
                    category = nullableIntAdapter.fromJson(reader)
                    category_set = true
                }
                2 -> {
                    challengeId = nullableIntAdapter.fromJson(reader)
                    challengeId_set = true
                }
                // Throws if the qualified adapter still returns null; the two names passed to
                // unexpectedNull are the property and JSON names used in the error message.
                3 -> content = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "content", reader)
                4 -> excerpt = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("excerpt", "excerpt", reader)
                5 -> {
                    fields = nullableListOfPortfolioIdeaContentFieldAtFallbackEmptyListAdapter
                        .fromJson(reader)
                    fields_set = true
                }
                6 -> {
                    gallery = nullableListOfIntAtFallbackEmptyListAdapter.fromJson(reader)
                    gallery_set = true
                }
                7 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    id_set = true
                }
                8 -> {
                    image = nullableIntAdapter.fromJson(reader)
                    image_set = true
                }
                9 -> {
                    location = nullableIntAdapter.fromJson(reader)
                    location_set = true
                }
                10 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    status_set = true
                }
                11 -> title = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                12 -> users = listOfStringAtFallbackEmptyListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("users", "users", reader)
                -1 -> {
                    // An unknown key (selectName returned -1) has both its name and its value
                    // consumed, so the loop can go on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property starts from PortfolioNewIdeaRequest's own default; a set flag or a
        // non-null local decides whether the parsed value replaces it.
        return PortfolioNewIdeaRequest().apply {
            this.attachments = if (attachments_set) attachments else this.attachments
            this.category = if (category_set) category else this.category
            this.challengeId = if (challengeId_set) challengeId else this.challengeId
            this.content = content ?: this.content
            this.excerpt = excerpt ?: this.excerpt
            this.fields = if (fields_set) fields else this.fields
            this.gallery = if (gallery_set) gallery else this.gallery
            this.id = if (id_set) id else this.id
            this.image = if (image_set) image else this.image
            this.location = if (location_set) location else this.location
            this.status = if (status_set) status else this.status
            this.title = title ?: this.title
            this.users = users ?: this.users
        }
    }

    override fun toJson(writer: JsonWriter, value: PortfolioNewIdeaRequest?) {
        // A null request is rejected outright; writing null values requires wrapping this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All 13 keys are written, including those holding null; whether a null entry appears in
        // the output depends on the delegate adapters and the writer's serializeNulls setting.
        writer.name("attachments")
        nullableListOfIntAtFallbackEmptyListAdapter.toJson(writer, value.attachments)
        writer.name("category_id")
        nullableIntAdapter.toJson(writer, value.category)
        writer.name("challenge_id")
        nullableIntAdapter.toJson(writer, value.challengeId)
        writer.name("content")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.content)
        writer.name("excerpt")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.excerpt)
        writer.name("fields")
        nullableListOfPortfolioIdeaContentFieldAtFallbackEmptyListAdapter.toJson(writer,
            value.fields)
        writer.name("gallery")
        nullableListOfIntAtFallbackEmptyListAdapter.toJson(writer, value.gallery)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("image")
        nullableIntAdapter.toJson(writer, value.image)
        writer.name("location_id")
        nullableIntAdapter.toJson(writer, value.location)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("title")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.title)
        writer.name("users")
        listOfStringAtFallbackEmptyListAdapter.toJson(writer, value.users)
        writer.endObject()
    }
}
