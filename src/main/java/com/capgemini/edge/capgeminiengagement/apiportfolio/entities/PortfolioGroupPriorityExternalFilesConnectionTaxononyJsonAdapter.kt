/*
 * Reads and writes a PortfolioGroupPriorityExternalFilesConnectionTaxonony as a JSON object with
 * one required meta key. It hands the nested value to Moshi's adapter for
 * PortfolioGroupPriorityExternalFilesConnectionGroup and skips any other key.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PortfolioGroupPriorityExternalFilesConnectionTaxononyJsonAdapter(moshi: Moshi) :
    JsonAdapter<PortfolioGroupPriorityExternalFilesConnectionTaxonony>() {
    private val options: JsonReader.Options = JsonReader.Options.of("meta")
    private val portfolioGroupPriorityExternalFilesConnectionGroupAdapter: JsonAdapter<PortfolioGroupPriorityExternalFilesConnectionGroup> =
        moshi.adapter(PortfolioGroupPriorityExternalFilesConnectionGroup::class.java, emptySet(), "meta")

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "PortfolioGroupPriorityExternalFilesConnectionTaxonony" + ')').toString()
    }

    override fun fromJson(reader: JsonReader): PortfolioGroupPriorityExternalFilesConnectionTaxonony {
        var meta: PortfolioGroupPriorityExternalFilesConnectionGroup? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for meta fails at once with a JsonDataException that names
                // both the property and the JSON key.
                0 -> meta =
                    portfolioGroupPriorityExternalFilesConnectionGroupAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("meta", "meta", reader)
            }
        }
        reader.endObject()
        // If the object ends without a meta key, reading fails here, so a returned instance always
        // has a non-null meta.
        return PortfolioGroupPriorityExternalFilesConnectionTaxonony(
            meta = meta ?: throw Util.missingProperty("meta", "meta", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        taxonony: PortfolioGroupPriorityExternalFilesConnectionTaxonony?
    ) {
        // A null value throws instead of being written as JSON null.
        if (taxonony == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("meta")
        // meta is non-null by type, so the nested adapter always receives a value.
        portfolioGroupPriorityExternalFilesConnectionGroupAdapter.toJson(
            writer,
            taxonony.meta
        )
        writer.endObject()
    }
}
