/*
 * Converts the embedded part of an Initiative to and from a JSON object with a single key,
 * Content, holding a nullable Content value, and skips any other key.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Initiative_InitiativeEmbeddedJsonAdapter(moshi: Moshi) : JsonAdapter<Initiative.InitiativeEmbedded>() {
    /**
     * The key is matched case-sensitively, so a lowercase content key takes the -1 branch and is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Content")
    private val nullableContentAdapter: JsonAdapter<Content?> = moshi.adapter(Content::class.java, emptySet(), "content")
    override fun toString(): String = "GeneratedJsonAdapter(Initiative.InitiativeEmbedded)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): Initiative.InitiativeEmbedded {
        var _flag_content = 0
        var content: Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _flag_content = 1
                    content = nullableContentAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If Content is absent the default instance's content is kept; if it is present as null,
        // content becomes null.
        val result = Initiative.InitiativeEmbedded()
        result.content = if (_flag_content != 0) content else result.content
        return result
    }

    /**
     * Always writes the Content key, even for a null value, leaving null handling to the writer.
     */
    override fun toJson(writer: JsonWriter, value_: Initiative.InitiativeEmbedded?) {
        if (value_ === null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Content")
        nullableContentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
