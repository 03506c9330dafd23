/*
 * Converts PortfolioQuote to and from JSON with Moshi. fromJson records which of "contact", "html"
 * and "role" appear, then overwrites only those fields on a new instance. toJson always writes all
 * three keys.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PortfolioQuoteJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioQuote>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contact", "html", "role")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "contact")

    override fun toString(): String = "GeneratedJsonAdapter(PortfolioQuote)"

    override fun fromJson(reader: JsonReader): PortfolioQuote {
        reader.beginObject()
        var contact: String? = null
        // Each flag records that its key appeared, so an explicit JSON null can replace a default
        // while an absent key leaves it.
        var contactSet = false
        var html: String? = null
        var htmlSet = false
        var role: String? = null
        var roleSet = false
        while (reader.hasNext()) {
            // A duplicate key is read again, and its last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    contact = nullableStringAdapter.fromJson(reader)
                    contactSet = true
                }
                1 -> {
                    html = nullableStringAdapter.fromJson(reader)
                    htmlSet = true
                }
                2 -> {
                    role = nullableStringAdapter.fromJson(reader)
                    roleSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"role": "x"}, only role is assigned; contact and html keep the nulls from their
        // initializers.
        return PortfolioQuote().apply {
            this.contact = if (contactSet) contact else this.contact
            this.html = if (htmlSet) html else this.html
            this.role = if (roleSet) role else this.role
        }
    }

    /**
     * Null fields are written as JSON null rather than being omitted.
     */
    override fun toJson(writer: JsonWriter, value: PortfolioQuote?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contact")
        nullableStringAdapter.toJson(writer, value.contact)
        writer.name("html")
        nullableStringAdapter.toJson(writer, value.html)
        writer.name("role")
        nullableStringAdapter.toJson(writer, value.role)
        writer.endObject()
    }
}
