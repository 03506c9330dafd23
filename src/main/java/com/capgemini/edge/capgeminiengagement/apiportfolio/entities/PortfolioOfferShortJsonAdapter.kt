/*
 * Converts PortfolioOfferShort to and from a JSON object with the keys "ID", "name" and "link".
 * fromJson reads the keys in any order and records in a bit mask which defaulted fields were
 * present. It then builds the object through a reflected constructor that applies Kotlin defaults
 * for the absent ones. toJson writes all three keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PortfolioOfferShortJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PortfolioOfferShort>() {
    /**
     * Each name's position in this list is the index selectName returns, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ID",
            "name", "link")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Filled on the first fromJson call so the reflective lookup runs once, and volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<PortfolioOfferShort>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PortfolioOfferShort").append(')')
    }

    override fun fromJson(reader: JsonReader): PortfolioOfferShort {
        var id: Int? = null
        var name: String? = null
        var link: String? = null
        // All bits start set, which means every defaulted parameter takes its default; reading a
        // key clears its bit. For {"name":"x"} the mask ends as 0xfffffffd, so bit 2 stays set and
        // link still gets its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameters are id, name, link, the int mask and the marker type that picks the
        // constructor applying defaults; null is passed in the marker slot.
        val localConstructor = constructorRef ?:
            PortfolioOfferShort::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
        return localConstructor.newInstance(
            id,
            name,
            link,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PortfolioOfferShort?) {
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
