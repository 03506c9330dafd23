/*
 * Maps a PortfolioSaveCommentRequest to and from a JSON object with one data key holding the
 * comment payload, handing the nested object to Moshi's adapter for
 * PortfolioSaveCommentRequestWrapper. Unlike the new-idea wrapper adapter, it fills a
 * default-constructed instance, so a missing key is tolerated.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Auto generated code.
 * Original class: " com.capgemini.edge.capgeminiengagement.api.PortfolioSaveCommentRequest"
 * This class convert PortfolioSaveCommentRequest to JSON and otherwise.
 */
internal class PortfolioSaveCommentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioSaveCommentRequest>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("data")

    private val portfolioSaveCommentRequestWrapperAdapter: JsonAdapter<PortfolioSaveCommentRequestWrapper> =
        moshi.adapter(PortfolioSaveCommentRequestWrapper::class.java, emptySet(), "data")

    override fun toString(): String = StringBuilder(49)
        .append("GeneratedJsonAdapter(").append("PortfolioSaveCommentRequest").append(')')
        .toString()

    @Suppress("Duplicates")
    override fun fromJson(reader: JsonReader): PortfolioSaveCommentRequest {
        var data: PortfolioSaveCommentRequestWrapper? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A data key holding JSON null is still rejected with an unexpected-null error.
                0 -> data = portfolioSaveCommentRequestWrapperAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("data", "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When data is absent, the local stays null and the instance keeps its default empty
        // PortfolioSaveCommentRequestWrapper, so {} parses without error.
        return PortfolioSaveCommentRequest().apply {
            this.data = data ?: this.data
        }
    }

    override fun toJson(writer: JsonWriter, value: PortfolioSaveCommentRequest?) {
        // A null request is refused here; to write null values, callers must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        portfolioSaveCommentRequestWrapperAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
