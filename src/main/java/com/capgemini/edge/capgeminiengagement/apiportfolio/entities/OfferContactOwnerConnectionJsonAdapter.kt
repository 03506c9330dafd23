/*
 * Converts OfferContactOwnerConnection to and from JSON. text is optional and nullable, while
 * taxonomy is required. Parsed values go through the Kotlin default-argument constructor, which is
 * found by reflection on first use and cached in constructorRef, so that contact receives its null
 * default.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfferContactOwnerConnectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OfferContactOwnerConnection>() {

    private val options = JsonReader.Options
        .of("offer-contact-owner-connection-text", "offer-contact-owner-connection-taxonomy")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi
        .adapter(String::class.java, emptySet(), "text")

    private val intAdapter: JsonAdapter<Int> = moshi
        .adapter(Int::class.java, emptySet(), "taxonomy")

    @Volatile
    private var constructorRef: Constructor<OfferContactOwnerConnection>? = null

    override fun fromJson(reader: JsonReader): OfferContactOwnerConnection {
        var text: String? = null
        // Null here means the key was not seen. A present but null value already throws in the
        // loop, and an absent key throws missingProperty when the object is built.
        var taxonomy: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> text = nullableStringAdapter.fromJson(reader)
                1 -> taxonomy = intAdapter.fromJson(reader)
                ?:  throw Util.unexpectedNull("taxonomy", "offer-contact-owner-connection-taxonomy", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val localConstructor: Constructor<OfferContactOwnerConnection> = constructorRef ?:
        OfferContactOwnerConnection::class.java.getDeclaredConstructor(
            String::class.java, Int::class.javaPrimitiveType, PortfolioContact::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // A mask of -1 is enough because only contact has a default: text and taxonomy are always
        // passed as read, and the set bit for contact makes it null.
        return localConstructor.newInstance(
            text,
            taxonomy ?: throw Util.missingProperty("taxonomy", "offer-contact-owner-connection-taxonomy", reader),
            null,
            -1,
            null
        )
    }

    /**
     * text is written even when it is null, and the writer's serializeNulls setting decides
     * whether that key appears. A null object throws.
     */
    override fun toJson(writer: JsonWriter, value: OfferContactOwnerConnection?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offer-contact-owner-connection-text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("offer-contact-owner-connection-taxonomy")
        intAdapter.toJson(writer, value.taxonomy)
        writer.endObject()
    }

    /**
     * The capacity of 49 is the exact length of GeneratedJsonAdapter(OfferContactOwnerConnection):
     * 21, plus 27, plus 1.
     */
    override fun toString() = buildString(49) {
        append("GeneratedJsonAdapter(").append("OfferContactOwnerConnection")
        append(')')
    }
}
