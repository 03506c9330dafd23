/*
 * Maps PortfolioHtml to and from a JSON object with the single key html, and unknown keys are
 * skipped. Reading builds the object with its no-argument constructor and assigns html afterwards,
 * only when the key appeared. Writing names the html key, and it throws if the object itself is
 * null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PortfolioHtmlJsonAdapter(
        moshi: Moshi
    ) : JsonAdapter<PortfolioHtml>() {
        private val options: JsonReader.Options = JsonReader.Options.of("html")

        private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "html")

        /**
         * 35 is the exact length: 21 prefix characters, 13 for the class name and 1 parenthesis.
         */
        override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("PortfolioHtml").append(')') }

        override fun fromJson(reader: JsonReader): PortfolioHtml {
            var html: String? = null
            // Bit 0 records whether html was read, so a missing key leaves the property's initial
            // value in place. If the key repeats, the last value wins.
            var mask0 = 0
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        html = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 or (1 shl 0)
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            return PortfolioHtml().apply {
                if (mask0 != 0) this.html = html
            }
        }

        override fun toJson(writer: JsonWriter, value_: PortfolioHtml?) {
            if (value_ == null) {
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("html")
            nullableStringAdapter.toJson(writer, value_.html)
            writer.endObject()
        }
    }
