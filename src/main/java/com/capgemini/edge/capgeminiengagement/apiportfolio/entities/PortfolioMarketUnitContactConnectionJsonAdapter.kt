/*
 * Reads and writes PortfolioMarketUnitContactConnection as JSON with a text string and an integer
 * taxonomy, and it rejects an explicit null for either one. The contact property is neither read
 * nor written: fromJson passes null for it and leaves its default bit set. The data class's
 * synthetic default-arguments constructor is found once by reflection and cached, and it fills in
 * contact and any missing field.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PortfolioMarketUnitContactConnectionJsonAdapter(
moshi: Moshi
) : JsonAdapter<PortfolioMarketUnitContactConnection>() {
    private val options: JsonReader.Options = JsonReader.Options.of("market-unit-contact-conection-text",
    "market-unit-contact-conection-taxonomy")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
    "text")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "taxonomy")

    @Volatile
    private var constructorRef: Constructor<PortfolioMarketUnitContactConnection>? = null

    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("PortfolioMarketUnitContactConnection"
            ).append(')') }

    override fun fromJson(reader: JsonReader): PortfolioMarketUnitContactConnection {
        var text: String? = null
        var taxonomy: Int? = null
        // Bits 0, 1 and 2 stand for text, taxonomy and contact, and only bits 0 and 1 can be
        // cleared. With only taxonomy 5 in the JSON, mask0 ends as -3, so text becomes "" and
        // contact becomes null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Because text is non-null, an explicit JSON null throws from
                    // Util.unexpectedNull here instead of falling back to the default.
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                            "market-unit-contact-conection-text", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    taxonomy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxonomy",
                            "market-unit-contact-conection-taxonomy", reader)
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types follow the constructor: text, taxonomy and contact, then the int
        // mask and the default-constructor marker.
        val localConstructor = constructorRef ?:
        PortfolioMarketUnitContactConnection::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, PortfolioContact::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return localConstructor.newInstance(
            text,
            taxonomy ?: 0,
            null,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PortfolioMarketUnitContactConnection?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("market-unit-contact-conection-text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("market-unit-contact-conection-taxonomy")
        intAdapter.toJson(writer, value_.taxonomy)
        writer.endObject()
    }
}
