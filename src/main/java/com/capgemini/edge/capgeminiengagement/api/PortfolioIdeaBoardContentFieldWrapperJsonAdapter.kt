/*
 * Reads and writes the wrapper as a JSON object with a single fields key holding a list of content
 * fields. The list adapter is fetched from Moshi once at construction, carrying the
 * FallbackEmptyList qualifier found on its own field. fromJson fills a fresh wrapper from the
 * parsed list, and toJson always writes the key.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PortfolioIdeaBoardContentFieldWrapperJsonAdapter(moshi: Moshi) :
    JsonAdapter<PortfolioIdeaBoardContentFieldWrapper>() {
    /**
     * With only one known key, selectName returns 0 for fields and -1 for everything else.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("fields")


    /**
     * The qualifier is looked up by this property's name given as a string, so renaming the
     * property without editing that string drops FallbackEmptyList.
     */
    @FallbackEmptyList
    private val listOfPortfolioIdeaContentFieldAtFallbackEmptyListAdapter: JsonAdapter<List<PortfolioIdeaContentField>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PortfolioIdeaContentField::class.java
            ),
            Types.getFieldJsonQualifierAnnotations(
                PortfolioIdeaBoardContentFieldWrapperJsonAdapter::class.java,
                "listOfPortfolioIdeaContentFieldAtFallbackEmptyListAdapter"
            ),
            "fields"
        )

    override fun toString(): String =
        "GeneratedJsonAdapter(${"PortfolioIdeaBoardContentFieldWrapper"})"

    override fun fromJson(reader: JsonReader): PortfolioIdeaBoardContentFieldWrapper {
        var fields_: List<PortfolioIdeaContentField>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    fields_ =
                        listOfPortfolioIdeaContentFieldAtFallbackEmptyListAdapter.fromJson(reader)
                    // A null list from the delegate is rejected with an exception naming the key
                    // and the reader's path.
                    if (fields_ == null) {
                        throw Util.unexpectedNull("fields", "fields", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value lets extra keys pass without failing
                    // the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val result = PortfolioIdeaBoardContentFieldWrapper()

        // A missing fields key keeps the constructor's empty list; for example, {} yields a
        // wrapper with no fields.
        result.fields = fields_ ?: result.fields
        return result
    }

    /**
     * A null wrapper throws; otherwise fields is always written, even when the list is empty.
     */
    override fun toJson(writer: JsonWriter, value: PortfolioIdeaBoardContentFieldWrapper?) {
        writer.run {
            if (value == null) {
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("fields")
            listOfPortfolioIdeaContentFieldAtFallbackEmptyListAdapter.toJson(writer, value.fields)
            endObject()
        }
    }
}
