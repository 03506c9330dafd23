/*
 * Converts PortfolioOfferRedirect to and from JSON with the keys "offer-redirect-post-type" and
 * "offer-redirect-post-id". fromJson reads the two strings, skips other keys and marks in a
 * bitmask which keys appeared. It then builds the data class through its defaults constructor,
 * which is cached after the first lookup. toJson writes both keys.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioOfferRedirectJsonAdapter(
moshi: Moshi
) : JsonAdapter<PortfolioOfferRedirect>() {

/**
 * Index 0 is the post type and index 1 is the post id; these indices match the when branches and
 * mask bits below.
 */
private val options: JsonReader.Options = JsonReader.Options.of("offer-redirect-post-type",
        "offer-redirect-post-id")

private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "postType")


@Volatile
private var constructorRef: Constructor<PortfolioOfferRedirect>? = null

override fun toString(): String {
        return StringBuilder(44).apply {
        append("GeneratedJsonAdapter(").append("PortfolioOfferRedirect")
        append(')')
        }.toString()
        }

override fun fromJson(reader: JsonReader): PortfolioOfferRedirect {
        // Bit 0 stands for postType and bit 1 for id; a set bit means that default is used.
        // Example: {"offer-redirect-post-id":"7"} leaves mask0 = 0xfffffffd.
        var mask0 = -1
        var postType: String? = null
        var id: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
        when (reader.selectName(options)) {
        -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
        }
        0 -> {postType = nullableStringAdapter.fromJson(reader)
        // A present key clears its bit even when the value is a JSON null.
        mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {  id = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0xfffffffd.toInt()
        }

        }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor.
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        if (localConstructor == null) {
        // The lookup must list the two String parameters, then the mask int, then the marker, as
        // the data class constructor declares them.
        localConstructor = PortfolioOfferRedirect::class.java.getDeclaredConstructor(String::class.java,String::class.java,
           Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)

        constructorRef = localConstructor
        }
        return localConstructor!!.newInstance( postType, id,  mask0,  null)
        }


/**
 * Throws on a null value; otherwise both keys are always written.
 */
override fun toJson(writer: JsonWriter, value: PortfolioOfferRedirect?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offer-redirect-post-type")
        nullableStringAdapter.toJson(writer, value.postType)
        writer.name("offer-redirect-post-id")
        nullableStringAdapter.toJson(writer, value.id)

        writer.endObject()
        }

        }
