/*
 * Reads and writes PortfolioOfferExtFilesGroup as a JSON object with two hyphenated keys, using a
 * primitive Int adapter for the required value and a nullable one for the optional value. Reading
 * stores each matched value in a local and skips unknown keys. It then calls the primary
 * constructor directly and fails if the required key was absent or null. Writing passes both
 * properties to their adapters in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PortfolioOfferExtFilesGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioOfferExtFilesGroup>() {
    private val options: JsonReader.Options = JsonReader.Options.of("offer-external-files-connection",
            "offer-collaterals-taxonomy-connection")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "externalFileConnection")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "collateralTaxConnection")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("PortfolioOfferExtFilesGroup").append(')')
    }

    override fun fromJson(reader: JsonReader): PortfolioOfferExtFilesGroup {
        var externalFileConnection: Int? = null
        var collateralTaxConnection: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here fails at once through Util.unexpectedNull instead of leaving
                // the local null, where it would look like a missing key.
                0 -> externalFileConnection = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("externalFileConnection",
                                "offer-external-files-connection", reader)
                // An absent key and a JSON null both leave collateralTaxConnection null, which the
                // class accepts.
                1 -> collateralTaxConnection = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent required key raises the missing-property error here, naming both the Kotlin
        // property and its JSON key.
        return PortfolioOfferExtFilesGroup(
            externalFileConnection = externalFileConnection ?: throw
                    Util.missingProperty("externalFileConnection",
                            "offer-external-files-connection", reader),
            collateralTaxConnection = collateralTaxConnection
        )
    }

    override fun toJson(writer: JsonWriter, value: PortfolioOfferExtFilesGroup?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offer-external-files-connection")
        intAdapter.toJson(writer, value.externalFileConnection)

        writer.name("offer-collaterals-taxonomy-connection")
        nullableIntAdapter.toJson(writer, value.collateralTaxConnection)

        writer.endObject()
    }
}
