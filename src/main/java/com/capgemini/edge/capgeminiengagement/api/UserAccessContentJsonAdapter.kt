/*
 * Converts UserAccessContent to and from a JSON object. It reads the keys listed in options and
 * skips any other key. fromJson collects each value into a local, with a flag for each nullable
 * one. It then builds a fresh UserAccessContent and copies over only what was read, so absent keys
 * keep the class defaults. The content and user values go through setters that store them inside
 * embed, so the order of the assignments at the end matters, and toJson writes all six keys on
 * every call.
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

@Suppress("NAME_SHADOWING", "DEPRECATION")
class UserAccessContentJsonAdapter(moshi: Moshi) : JsonAdapter<UserAccessContent>() {

    /**
     * selectName returns the position of a key in this list, so the order here must match the
     * branches 0 to 5 in fromJson; a key not in the list gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "_embedded", "idContent", "idUser",
        "idUserAccessContent", "user")

    /**
     * Moshi is asked for an adapter using the qualifier annotations read from this field by its
     * name, so renaming the field or dropping its annotation changes which adapter comes back; the
     * same holds for the other two annotated fields.
     */
    @IgnoreJson
    private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content?> =
        moshi.adapter(Content::class.java, Types.getFieldJsonQualifierAnnotations(UserAccessContentJsonAdapter::class.java,
            "nullableContentAtIgnoreJsonAdapter"), "content")

    private val nullableUserAccessContentEmbeddedAdapter: JsonAdapter<UserAccessContent.UserAccessContentEmbedded?>
        = moshi.adapter(UserAccessContent.UserAccessContentEmbedded::class.java, emptySet(), "embed")

    /**
     * One adapter serves all three id strings; if it returns null, fromJson throws rather than
     * store null in a non-null property.
     */
    @FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(UserAccessContentJsonAdapter::class.java,
            "stringAtFallbackEmptyStringAdapter"), "idContent")

    @IgnoreJson
    private val nullableUserAtIgnoreJsonAdapter: JsonAdapter<User?> =
        moshi.adapter(User::class.java, Types.getFieldJsonQualifierAnnotations(UserAccessContentJsonAdapter::class.java,
            "nullableUserAtIgnoreJsonAdapter"), "user")

    override fun toString(): String {
        // The capacity of 39 is the exact length of the result: 20 for the prefix, 2 for the
        // parentheses and 17 for the class name.
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter")
        sb.append("(").append("UserAccessContent").append(")")
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): UserAccessContent {
        reader.beginObject()
        var content: Content? = null
        // The Set flags tell an absent key from an explicit null. With {"content": null},
        // contentSet becomes 1 and the setter then runs with null, which leaves an empty embed
        // rather than none.
        var contentSet = 0
        var embed: UserAccessContent.UserAccessContentEmbedded? = null
        var embedSet = 0
        var idContent: String? = null
        var idUser: String? = null
        var idUserAccessContent: String? = null
        var user: User? = null
        var userSet = 0

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = nullableContentAtIgnoreJsonAdapter.fromJson(reader)
                    contentSet = 1
                }
                1 -> {
                    embed = nullableUserAccessContentEmbeddedAdapter.fromJson(reader)
                    embedSet = 1
                }
                // If an id key is absent, its local stays null, and the assignments below keep the
                // class default of an empty string.
                2 -> idContent = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "idContent", "idContent", reader)
                3 -> idUser = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "idUser", "idUser", reader)
                4 -> idUserAccessContent = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "idUserAccessContent", "idUserAccessContent", reader)
                5 -> {
                    user = nullableUserAtIgnoreJsonAdapter.fromJson(reader)
                    userSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = UserAccessContent()

        // Order matters: setting content may create an embed that a parsed "_embedded" then replaces
        result.content = if (contentSet == 0) result.content else content
        // Example: {"content": X, "_embedded": {"User": U}} first creates an embed holding X, then
        // this line swaps in the parsed embed, so result.content ends up null and only U remains.
        result.embed = if (embedSet == 0) result.embed else embed
        result.idContent = idContent ?: result.idContent
        result.idUser = idUser ?: result.idUser
        result.idUserAccessContent = idUserAccessContent ?: result.idUserAccessContent
        // This runs after embed is final, so a top-level user is stored in the parsed embed,
        // replacing its User, or in a new embed if none was parsed.
        result.user = if (userSet == 0) result.user else user
        return result
    }

    override fun toJson(writer: JsonWriter, value: UserAccessContent?) {
        value ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("content")
        // content and user are read through the getters from embed, so the same entities are
        // written twice: once at top level and once under _embedded.
        nullableContentAtIgnoreJsonAdapter.toJson(writer, value.content)
        writer.name("_embedded")
        nullableUserAccessContentEmbeddedAdapter.toJson(writer, value.embed)
        writer.name("idContent")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idContent)
        writer.name("idUser")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idUser)
        writer.name("idUserAccessContent")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idUserAccessContent)
        writer.name("user")
        nullableUserAtIgnoreJsonAdapter.toJson(writer, value.user)
        writer.endObject()
    }
}
