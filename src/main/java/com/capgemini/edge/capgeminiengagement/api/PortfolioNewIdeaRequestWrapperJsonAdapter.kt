/*
 * Reads and writes a PortfolioNewIdeaRequestWrapper as a JSON object whose only recognized key,
 * data, holds a request handled by Moshi's adapter for PortfolioNewIdeaRequest. The wrapper is
 * built through its constructor, so data must be found while reading.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Auto generated code.
 * Original class: " com.capgemini.edge.capgeminiengagement.api.PortfolioNewIdeaRequestWrapper"
 * This class convert PortfolioNewIdeaRequestWrapper to JSON and otherwise.
 */
internal class PortfolioNewIdeaRequestWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioNewIdeaRequestWrapper>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("data")

    private val portfolioNewIdeaRequestAdapter: JsonAdapter<PortfolioNewIdeaRequest> =
        moshi.adapter(PortfolioNewIdeaRequest::class.java, emptySet(), "data")

    override fun toString(): String = StringBuilder(52)
        .append("GeneratedJsonAdapter(").append("PortfolioNewIdeaRequestWrapper").append(')')
        .toString()

    override fun fromJson(reader: JsonReader): PortfolioNewIdeaRequestWrapper {
        var data: PortfolioNewIdeaRequest? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A data key holding JSON null fails here with an unexpected-null error.
                0 -> data = portfolioNewIdeaRequestAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("data", "data", reader)
                -1 -> {
                    // Any key other than data is skipped, name and value together.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, data is still null and missingProperty is thrown, because the
        // constructor has no default to fall back on.
        return PortfolioNewIdeaRequestWrapper(
            data = data ?: throw Util.missingProperty("data", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PortfolioNewIdeaRequestWrapper?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // The nested object is written by the request adapter, so that adapter's fixed key order
        // applies inside data.
        portfolioNewIdeaRequestAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
