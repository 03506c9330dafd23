/*
 * Converts UserBasicProfileDataEntity to and from a JSON object that holds only name, skipping any
 * other key. The name value goes through a String adapter that Moshi looks up using the qualifier
 * annotations on its field. fromJson copies the value onto a fresh instance only when the key was
 * present.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("NAME_SHADOWING", "DEPRECATION")
class UserBasicProfileDataEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UserBasicProfileDataEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    @FallbackEmptyString
    private val nullableStringAtFallbackEmptyStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(
            UserBasicProfileDataEntityJsonAdapter::class.java,
            "nullableStringAtFallbackEmptyStringAdapter"), "name")
    /**
     * The capacity of 48 is the exact length: 20 for the prefix, 2 for the parentheses and 26 for
     * the class name.
     */
    override fun toString(): String =
        StringBuilder(48).append("GeneratedJsonAdapter").append("(").
        append("UserBasicProfileDataEntity").append(")").toString()
    override fun fromJson(reader: JsonReader): UserBasicProfileDataEntity {
        reader.beginObject()
        var name: String? = null
        var nameSet = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAtFallbackEmptyStringAdapter.fromJson(reader)
                    nameSet = 1
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = UserBasicProfileDataEntity()
        // An absent name keeps the default empty string, while {"name": null} sets nameSet to 1
        // and stores null, which the nullable property accepts.
        result.`name` = if (nameSet == 0) result.`name` else name
        return result
    }
    override fun toJson(writer: JsonWriter, value: UserBasicProfileDataEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAtFallbackEmptyStringAdapter.toJson(writer, value.`name`)
        writer.endObject()
    }
}
