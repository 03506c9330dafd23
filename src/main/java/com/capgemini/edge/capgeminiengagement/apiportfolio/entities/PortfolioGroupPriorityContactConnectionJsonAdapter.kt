/*
 * Converts PortfolioGroupPriorityContactConnection to and from a JSON object with two hyphenated
 * keys. fromJson reads each known key through a nullable delegate adapter and clears one bit in a
 * mask for each key it sees. It then builds the object through Kotlin's synthetic
 * default-arguments constructor, which it finds by reflection and caches in constructorRef. toJson
 * writes the same two keys back and never touches contact.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioGroupPriorityContactConnectionJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioGroupPriorityContactConnection>() {
    /**
     * The key order here fixes the indexes that selectName returns: 0 for the text key and 1 for
     * the taxonomy key, as the when branches below expect.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("group_priority-contact-conection-text", "group_priority-contact-conection-taxonomy")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java,
            emptySet(), "text")

    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "taxonomy")

    @Volatile
    private var constructorRef: Constructor<PortfolioGroupPriorityContactConnection>? = null

    override fun toString(): String {
        return StringBuilder(61)
                .append("GeneratedJsonAdapter(")
                .append("PortfolioGroupPriorityContactConnection")
                .append(')')
                .toString()
    }

    override fun fromJson(reader: JsonReader): PortfolioGroupPriorityContactConnection {
        reader.beginObject()
        var text: String? = null
        var taxonomy: Int? = null
        // A set bit tells the synthetic constructor to use that parameter's default, so -1 starts
        // every parameter on its default. If only text is read, the mask becomes -1 and 0xfffffffe
        // = -2, so taxonomy and contact keep their defaults.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    taxonomy = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<PortfolioGroupPriorityContactConnection> = this.constructorRef
                ?: PortfolioGroupPriorityContactConnection::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaObjectType, PortfolioContact::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The last null fills the marker parameter. contact is passed as null, but its bit is
        // never cleared, so the constructor applies its declared default instead.
        return localConstructor.newInstance(text, taxonomy, null, mask, null)
    }

    override fun toJson(writer: JsonWriter, connection: PortfolioGroupPriorityContactConnection?) {
        if (connection == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("group_priority-contact-conection-text")
        nullableStringAdapter.toJson(writer, connection.text)
        writer.name("group_priority-contact-conection-taxonomy")
        nullableIntAdapter.toJson(writer, connection.taxonomy)
        writer.endObject()
    }
}
