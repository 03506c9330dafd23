/*
 * Converts UserAccessContentEmbedded to and from a JSON object with the capitalised keys Content
 * and User, the shape read under _embedded. Both entities go through plain Moshi adapters with no
 * qualifier, and unknown keys are skipped. fromJson records whether each key appeared, so an
 * absent key leaves the property at its default of null.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserAccessContent_UserAccessContentEmbeddedJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserAccessContent.UserAccessContentEmbedded>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Content", "User")
    private val nullableContentAdapter: JsonAdapter<Content?> = moshi.adapter(Content::class.java,
        emptySet(), "content")
    private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(), "user")
    /**
     * The capacity of 65 matches the output: 20 for the prefix, 2 for the parentheses and 43 for
     * the nested class name.
     */
    override fun toString(): String =
        StringBuilder(65).append(
            "GeneratedJsonAdapter").append("(").append("UserAccessContent.UserAccessContentEmbedded").append(")").toString()
    override fun fromJson(reader: JsonReader): UserAccessContent.UserAccessContentEmbedded {
        reader.beginObject()
        var content: Content? = null
        var contentSet = 0
        var user: User? = null
        var userSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = nullableContentAdapter.fromJson(reader)
                    contentSet = 1
                }
                1 -> {
                    user = nullableUserAdapter.fromJson(reader)
                    userSet = 1
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = UserAccessContent.UserAccessContentEmbedded()

        // The default is also null, so an absent key and an explicit null give the same result
        // here; the flags matter only if the class defaults change.
        result.content = if (contentSet == 0) result.content else content
        result.user = if (userSet == 0) result.user else user
        return result
    }
    override fun toJson(writer: JsonWriter, value: UserAccessContent.UserAccessContentEmbedded?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Content")
        nullableContentAdapter.toJson(writer, value.content)
        writer.name("User")
        nullableUserAdapter.toJson(writer, value.user)
        writer.endObject()
    }
}
