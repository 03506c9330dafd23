/*
 * Reads and writes a PortfolioMarketUnitMatrix as a JSON object with the keys org_names and
 * matrix, passing each value to a Moshi adapter for its map type. fromJson collects both values,
 * skips any other key and calls the primary constructor directly, with no bitmask or cached
 * constructor. toJson writes both keys in that same order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PortfolioMarketUnitMatrixJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioMarketUnitMatrix>() {
    private val options: JsonReader.Options = JsonReader.Options.of("org_names",
        "matrix")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "orgNames")

    /**
     * A nested parameterized type: string keys mapping to lists of PortfolioMatrixOffer.
     */
    private val nullableMapOfStringListOfPortfolioMatrixOfferAdapter:
            JsonAdapter<Map<String, List<PortfolioMatrixOffer>>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.newParameterizedType(List::class.java, PortfolioMatrixOffer::class.java)),
            emptySet(), "matrix")

    override fun toString(): String {
        // Capacity 47 equals the result's length: 21 for the prefix, 25 for the class name and 1
        // for the parenthesis.
        val sb: StringBuilder = StringBuilder(47)
        sb.append("GeneratedJsonAdapter(").append("PortfolioMarketUnitMatrix").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): PortfolioMarketUnitMatrix? {
        reader.beginObject()
        var orgNames: Map<String, String>? = null
        var matrix : Map<String, List<PortfolioMatrixOffer>>? = null
        // A missing key or a JSON null leaves that map null; both constructor parameters accept
        // null, so neither case throws.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> orgNames = nullableMapOfStringStringAdapter.fromJson(reader)
                1 -> matrix = nullableMapOfStringListOfPortfolioMatrixOfferAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PortfolioMarketUnitMatrix(
            orgNames,
            matrix
        )
    }

    override fun toJson(writer: JsonWriter, value: PortfolioMarketUnitMatrix?) {
        // A non-null value is required; use nullSafe() to write a null matrix.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("org_names")
        nullableMapOfStringStringAdapter.toJson(writer, value.orgNames)
        writer.name("matrix")
        nullableMapOfStringListOfPortfolioMatrixOfferAdapter.toJson(writer, value.matrix)
        writer.endObject()
    }
}
