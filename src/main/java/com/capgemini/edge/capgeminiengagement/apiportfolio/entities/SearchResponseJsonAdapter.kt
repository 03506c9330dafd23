/*
 * Converts SearchResponse to and from a JSON object whose only recognised key is "value", which
 * holds an array of SearchPostType. The list is decoded through a Moshi adapter for
 * List<SearchPostType>, so each element is read by whichever SearchPostType adapter Moshi
 * resolves. An absent or null "value" leaves results null and raises no error.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SearchResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val nullableListOfSearchPostTypeAdapter: JsonAdapter<List<SearchPostType>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SearchPostType::class.java),
            setOf(), "results")

    override fun toString(): String = "GeneratedJsonAdapter(" + "SearchResponse" + ")"

    /**
     * Example: for {"value":[{"Type":"a"}],"count":3}, "value" selects index 0 and one element is
     * read. The name "count" and its value 3 are then skipped through the -1 branch.
     */
    override fun fromJson(reader: JsonReader): SearchResponse {
        var results: List<SearchPostType>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> results = nullableListOfSearchPostTypeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SearchResponse(
            results = results
        )
    }

    /**
     * A null response throws. Otherwise the "value" name is written before the list adapter writes
     * results.
     */
    override fun toJson(writer: JsonWriter, response: SearchResponse?) {
        if (response == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        nullableListOfSearchPostTypeAdapter.toJson(writer, response.results)
        writer.endObject()
    }
}
