package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class UserDataRequestJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserDataRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "action")
    override fun toString(): String = StringBuilder(37)
            .append("GeneratedJsonAdapter(").append("UserDataRequest").append(')').toString()

    override fun fromJson(reader: JsonReader): UserDataRequest {
        var action: String? = null
        // Tracks presence apart from the value, so an explicit JSON null still overwrites the ""
        // default while an absent key keeps it.
        var action_isSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    action = stringAdapter.fromJson(reader)
                    action_isSet = true
                }
            }
        }
        reader.endObject()
        // Built with the no-arg constructor and then mutated, because action is a var with a
        // default rather than a constructor parameter.
        val result: UserDataRequest = UserDataRequest()
        if (action_isSet) {
            result.action = action
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: UserDataRequest?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        // A null action is written as JSON null. The key is never omitted.
        stringAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
