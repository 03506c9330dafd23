/*
 * Converts SearchPosts to and from a JSON object keyed by "posts". Moshi builds the list adapter
 * for List<SearchPostType>, and that adapter hands each element to whichever SearchPostType
 * adapter Moshi resolves. How elements decode therefore depends on that registration. A missing or
 * null "posts" key gives a SearchPosts with null results, and other keys are skipped whole.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SearchPostsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchPosts>() {
    private val options: JsonReader.Options = JsonReader.Options.of("posts")

    /**
     * The last argument names the Kotlin property, not the JSON key.
     */
    private val nullableListOfSearchPostTypeAdapter: JsonAdapter<List<SearchPostType>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SearchPostType::class.java),
            setOf(), "results")

    override fun toString(): String = "GeneratedJsonAdapter(" + "SearchPosts" + ")"

    override fun fromJson(reader: JsonReader): SearchPosts {
        var results: List<SearchPostType>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "posts" appears more than once, the later value replaces the earlier one.
                0 -> results = nullableListOfSearchPostTypeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SearchPosts(
                results = results
        )
    }

    /**
     * A null SearchPosts throws instead of writing anything.
     */
    override fun toJson(writer: JsonWriter, posts: SearchPosts?) {
        if (posts == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("posts")
        nullableListOfSearchPostTypeAdapter.toJson(writer, posts.results)
        writer.endObject()
    }
}
