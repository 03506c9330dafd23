/*
 * Converts PortfolioOfferPartnersData to and from JSON objects keyed title, idData, type, logo and
 * link. fromJson collects the values into locals and records in a bitmask which optional keys
 * appeared. It then builds the object through the defaults constructor, so absent keys take the
 * class's default values. toJson writes all five keys in a fixed order. The reflective constructor
 * is looked up on first use and cached for later calls.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.UiStyleName

class PortfolioOfferPartnersDataJsonAdapter(
moshi: Moshi
) : JsonAdapter<PortfolioOfferPartnersData>() {

/**
 * The position of each name here is the index that selectName returns and that the when branches
 * in fromJson match on, so reordering this list means renumbering those branches.
 */
private val options: JsonReader.Options = JsonReader.Options.of("title", "idData", "type",
        "logo", "link")

private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "idData")

/**
 * Reads type as a UiStyleName; a null or absent result is handled in fromJson, not here.
 */
private val portfolioCommonDataTypeAdapter: JsonAdapter<UiStyleName> = moshi.adapter(UiStyleName::class.java, emptySet(),
        "type")

/**
 * Volatile so that a constructor cached by one thread is visible to others; two first calls racing
 * may both look it up, which only repeats the same lookup.
 */
@Volatile
private var constructorRef: Constructor<PortfolioOfferPartnersData>? = null

override fun toString(): String {
        return StringBuilder(48).apply {
        append("GeneratedJsonAdapter(").append("PortfolioOfferPartnersData")
        append(')')
        }.toString()
        }

override fun fromJson(reader: JsonReader): PortfolioOfferPartnersData {
        // Starts with all bits set; bit i set at construction means constructor parameter i takes
        // its default. Title is parameter 0 and has no default, so bit 0 is never cleared.
        var mask0 = -1

        reader.beginObject()
        var title: String? = null
        var idData: String? = null
        var type: UiStyleName? = null
        var image: String? = null
        var number: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    // An explicit JSON null for title throws here rather than reaching the
                    // non-null constructor parameter.
                    if (title == null) throw Util.unexpectedNull("title", "title", reader)
                }
                1 -> {
                    idData = nullableStringAdapter.fromJson(reader)
                    // A present key clears bit 1 even when its value is null, so the constructor
                    // uses the parsed value instead of the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    type = portfolioCommonDataTypeAdapter.fromJson(reader)
                    // An explicit null type throws; only an absent key falls back to
                    // ButtonOfferPartners, because bit 2 then stays set.
                    if (type == null) throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // The local image carries the "logo" value into the fourth constructor
                    // parameter (bit 3).
                    image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // The local number carries the "link" value into the fifth constructor
                    // parameter (bit 4).
                    number = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

            }
        }
        reader.endObject()
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef

            if (localConstructor == null) {
                localConstructor = PortfolioOfferPartnersData::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, UiStyleName::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)

                constructorRef = localConstructor
            }
            // A missing title throws missingProperty. Example: {"title":"A","logo":"x"} leaves
            // mask0 = 0xfffffff7, so idData, type and link take defaults and type becomes
            // ButtonOfferPartners.
            return localConstructor!!.newInstance(
                    title ?: throw Util.missingProperty("title", "title", reader), idData, type, image,
                    number, mask0, null)
        }


/**
 * A null value argument throws; otherwise all five names are always written, nulls included.
 */
override fun toJson(writer: JsonWriter, value: PortfolioOfferPartnersData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("idData")
        nullableStringAdapter.toJson(writer, value.idData)
        writer.name("type")
        portfolioCommonDataTypeAdapter.toJson(writer, value.type)
        writer.name("logo")
        nullableStringAdapter.toJson(writer, value.logo)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)

        writer.endObject()
        }

        }
