/*
 * Reads and writes PortfolioTermValueChain over the keys ID, name and link. The class declares no
 * defaults, so fromJson needs no mask and no reflection: it collects the three values, leaves any
 * missing key as null, and calls the constructor directly. toJson writes the same three keys back
 * in that order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PortfolioTermValueChainJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioTermValueChain>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ID", "name",
            "link")

    /**
     * The boxed Integer type lets a JSON null for ID through as null. The String adapter below
     * serves both name and link.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String {
        return "GeneratedJsonAdapter(PortfolioTermValueChain)"
    }

    /**
     * A repeated key keeps its last value, and an empty object yields an instance with all three
     * properties null.
     */
    override fun fromJson(reader: JsonReader): PortfolioTermValueChain {
        var id: Int? = null
        var name: String? = null
        var link: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> link = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unknown name unconsumed, so it is skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PortfolioTermValueChain(id, name, link)
    }

    override fun toJson(writer: JsonWriter, value: PortfolioTermValueChain?) {
        // A null value is rejected. Wrap the adapter with nullSafe() to write nulls.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ID")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.endObject()
    }
}
