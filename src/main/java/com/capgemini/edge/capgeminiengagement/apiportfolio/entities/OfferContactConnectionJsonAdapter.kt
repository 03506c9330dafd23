/*
 * Converts OfferContactConnection to and from JSON. It builds objects through the Kotlin
 * default-argument constructor, so absent keys keep the class defaults. fromJson records in a bit
 * mask which keys it saw, then finds that constructor by reflection once and caches it. contact is
 * never read or written.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfferContactConnectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OfferContactConnection>() {

    private val options: JsonReader.Options = JsonReader.Options
        .of("offer-contact-conection-text", "offer-contact-conection-taxonomy")

    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "text")

    private val intAdapter: JsonAdapter<Int> = moshi
        .adapter(Int::class.java, emptySet(), "taxonomy")

    /**
     * Volatile, so a constructor cached by one thread is visible to the others; if two threads
     * race, both only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OfferContactConnection>? = null

    override fun fromJson(reader: JsonReader): OfferContactConnection {
        var text: String? = null
        // This starts at 0, not null, because newInstance cannot pass null to the primitive int
        // parameter; when the key is absent, the mask applies the default anyway.
        var taxonomy: Int? = 0
        // All bits set means every defaulted parameter takes its default, and each key found
        // clears its bit. For example, if only text is present, mask0 is -2, so taxonomy defaults
        // to 0 and contact to null.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected for text, even though an absent key is
                    // allowed.
                    text = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("text", "offer-contact-conection-text", reader)
                    mask0 = mask0 and 0xffff_fffe.toInt()
                }
                1 -> {
                    taxonomy = intAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("taxonomy", "offer-contact-conection-taxonomy", reader)
                    mask0 = mask0 and 0xffff_fffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val localConstructor: Constructor<OfferContactConnection> = constructorRef ?:
        OfferContactConnection::class.java.getDeclaredConstructor(
            String::class.java, Int::class.javaPrimitiveType, PortfolioContact::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(text, taxonomy, null, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: OfferContactConnection?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("offer-contact-conection-text")
        stringAdapter.toJson(writer, value.text)
        writer.name("offer-contact-conection-taxonomy")
        intAdapter.toJson(writer, value.taxonomy)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("OfferContactConnection")
        append(')')
    }
}
