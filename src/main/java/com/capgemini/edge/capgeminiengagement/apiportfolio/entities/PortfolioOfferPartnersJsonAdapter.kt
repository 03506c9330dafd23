/*
 * Converts PortfolioOfferPartners to and from JSON using the hyphenated "company-" keys. fromJson
 * reads each known key into a local, skips unknown keys and clears one mask bit per key seen. It
 * then calls the cached defaults constructor, so only the keys that appeared override defaults.
 * toJson writes the same four keys, so its output reads back through fromJson.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioOfferPartnersJsonAdapter(
moshi: Moshi
) : JsonAdapter<PortfolioOfferPartners>() {

/**
 * The order of these names fixes the selectName indices 0–3 that the when branches and mask bits
 * in fromJson depend on.
 */
private val options: JsonReader.Options = JsonReader.Options.of("company-id",
        "company-name", "company-logo" , "company-link")

private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")


/**
 * Cached after the first reflective lookup and volatile so that other threads see it.
 */
@Volatile
private var constructorRef: Constructor<PortfolioOfferPartners>? = null

override fun toString(): String {
        return StringBuilder(44).apply {
        append("GeneratedJsonAdapter(").append("PortfolioOfferPartners")
        append(')')
        }.toString()
        }

override fun fromJson(reader: JsonReader): PortfolioOfferPartners {
        // All four parameters have defaults, so bits 0–3 are all in use. Example: {"company-id":5}
        // gives mask0 = 0xfffffffe, leaving name, logo and link at null.
        var mask0 = -1
        var id: Int? = null
        var name: String? = null
        var image: String? = null
        var link: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
        when (reader.selectName(options)) {
        -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
        }
        0 -> {id = nullableIntAdapter.fromJson(reader)
        mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {  name = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0xfffffffd.toInt()
        }
        // The local image receives "company-logo" and is passed as the logo parameter.
        2 -> {    image = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {link = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor.
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        if (localConstructor == null) {
        // The parameter types must match the primary constructor order id, name, logo, link,
        // followed by the mask int and the marker.
        localConstructor = PortfolioOfferPartners::class.java.getDeclaredConstructor(Int::class.javaObjectType,String::class.java,
           String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)

        constructorRef = localConstructor
        }
        return localConstructor!!.newInstance( id, name,
                image, link , mask0,  null)
        }


/**
 * A null value argument throws; id, name, logo and link are written under the same names fromJson
 * reads.
 */
override fun toJson(writer: JsonWriter, value: PortfolioOfferPartners?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("company-id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("company-name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("company-logo")
        nullableStringAdapter.toJson(writer, value.logo)
        writer.name("company-link")
        nullableStringAdapter.toJson(writer, value.link)

        writer.endObject()
        }

        }
