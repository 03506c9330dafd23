/*
 * Converts a PortfolioIdeaUser to and from a JSON object with the keys avatar, email, id, name and
 * role, using Moshi. Reading collects each value in a local first. It then creates a fresh
 * instance with the no-argument constructor and copies only the values that were read, so keys
 * missing from the JSON keep the class's own defaults. Writing emits all five keys in that order.
 * Each value goes through a qualifier-annotated adapter that is looked up once, when this adapter
 * is built.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PortfolioIdeaUserJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioIdeaUser>() {
    /**
     * Positions in this list are the indices selectName returns and the when branches in fromJson
     * match on. Reordering or inserting names here means the branches must be renumbered to match.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("avatar", "email", "id", "name", "role")

    // Qualifiers are read back from these fields by name.
    @field:FallbackEmptyString
    private val nullableStringAtFallbackEmptyStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(
                    PortfolioIdeaUserJsonAdapter::class.java, "nullableStringAtFallbackEmptyStringAdapter"), "avatar")

    /**
     * This one adapter serves both email and name, and a null result from it for either key makes
     * fromJson throw.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(
                    PortfolioIdeaUserJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"), "email")

    /**
     * It is typed Int?, so fromJson may store a null id.
     */
    @field:FallbackZero
    private val nullableIntAtFallbackZeroAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(
                    PortfolioIdeaUserJsonAdapter::class.java, "nullableIntAtFallbackZeroAdapter"), "id")

    /**
     * The capacity of 39 is exactly the length of the text built here: 21 + 17 + 1 characters.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PortfolioIdeaUser").append(')')
    }

    override fun fromJson(reader: JsonReader): PortfolioIdeaUser {
        var avatarValue: String? = null
        // The Set flags tell an absent key from one sent as null. For avatar, id and role, an
        // explicit null overwrites the default, while a missing key leaves the default in place.
        var avatarValueSet = false

        var emailValue: String? = null

        var idValue: Int? = null
        var idValueSet = false

        var nameValue: String? = null

        var roleValue: String? = null
        var roleValueSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    avatarValue = nullableStringAtFallbackEmptyStringAdapter.fromJson(reader)
                    avatarValueSet = true
                }
                // Email and name need no flag, because a null result throws here. A local still
                // null afterwards can only mean the key was absent, so the default is kept.
                1 -> emailValue = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("email", "email", reader)
                2 -> {
                    idValue = nullableIntAtFallbackZeroAdapter.fromJson(reader)
                    idValueSet = true
                }
                3 -> nameValue = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> {
                    roleValue = nullableStringAtFallbackEmptyStringAdapter.fromJson(reader)
                    roleValueSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PortfolioIdeaUser().apply {
            this.avatar = if (avatarValueSet) avatarValue else this.avatar
            this.email = emailValue ?: this.email
            this.id = if (idValueSet) idValue else this.id
            this.name = nameValue ?: this.name
            this.role = if (roleValueSet) roleValue else this.role
        }
    }

    override fun toJson(writer: JsonWriter, value: PortfolioIdeaUser?) {
        // Null instances are rejected here, and callers that need null output wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("avatar")
        nullableStringAtFallbackEmptyStringAdapter.toJson(writer, value.avatar)
        writer.name("email")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.email)
        writer.name("id")
        nullableIntAtFallbackZeroAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.name)
        writer.name("role")
        nullableStringAtFallbackEmptyStringAdapter.toJson(writer, value.role)
        writer.endObject()
    }
}
