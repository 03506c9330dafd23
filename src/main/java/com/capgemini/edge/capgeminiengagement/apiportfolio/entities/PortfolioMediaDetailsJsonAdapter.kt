/*
 * Converts between a JSON object and PortfolioMediaDetails. width, height and file are required,
 * mime_type and source_url may be null or absent, and sizes is an optional map of further
 * PortfolioMediaDetails. fromJson rejects explicit nulls for required fields as they are read and
 * reports absent ones after the object is closed. It then calls the default-argument constructor
 * cached in constructorRef. toJson writes all six keys in declaration order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [PortfolioMediaDetails].
 */
class PortfolioMediaDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioMediaDetails>() {
    /**
     * The index that selectName returns picks the branch in fromJson, so this order must match the
     * branch numbers.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("width", "height", "file", "mime_type", "source_url", "sizes")
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "width")
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "file")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "mimeType")
    /**
     * Each map value is decoded as PortfolioMediaDetails again, so nested size entries follow the
     * same required-field rules.
     */
    private val mapOfStringPortfolioMediaDetailsAdapter: JsonAdapter<Map<String, PortfolioMediaDetails>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    PortfolioMediaDetails::class.java), emptySet(), "sizes")

    @Volatile
    private var constructorRef: Constructor<PortfolioMediaDetails>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PortfolioMediaDetails)"

    override fun fromJson(reader: JsonReader): PortfolioMediaDetails {
        var constructorRef: Constructor<PortfolioMediaDetails>? = constructorRef
        // Only the sizes branch ever clears a bit of this mask.
        var currentMask = -1
        reader.beginObject()
        var width: Int? = null
        var height: Int? = null
        var file: String? = null
        var mimeType: String? = null
        var sourceUrl: String? = null
        var sizes: Map<String, PortfolioMediaDetails>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A width that is present but null fails here; a missing width fails later, at
                // construction, with missingProperty.
                0 -> width = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("width", "width", reader)
                1 -> height = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("height", "height", reader)
                2 -> file = stringAdapter
                        .fromJson(reader)
                        ?: throw Util.unexpectedNull("file", "file", reader)
                3 -> mimeType = nullableStringAdapter.fromJson(reader)
                4 -> sourceUrl = nullableStringAdapter.fromJson(reader)
                5 -> {
                    sizes = mapOfStringPortfolioMediaDetailsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("sizes", "sizes", reader)
                    // 0xffffffdf clears bit 5 (value 32), the sixth parameter, so -1 becomes -33
                    // and the constructor keeps the parsed map. If sizes never appears, the bit
                    // stays set and the null passed for it is replaced by the default empty map.
                    currentMask = currentMask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        if (constructorRef == null) {
            // Six property types, then the int mask and the marker, in primary-constructor order;
            // width and height are primitive ints.
            constructorRef =
                    PortfolioMediaDetails::class.java.getDeclaredConstructor(
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Map::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
            this.constructorRef = constructorRef
        }
        // Required values are checked after endObject, so the whole object has been consumed
        // before a missing key is reported.
        return constructorRef!!.newInstance(
                width ?: throw Util.missingProperty("width", "width", reader),
                height ?: throw Util.missingProperty("height", "height", reader),
                file ?: throw Util.missingProperty("file", "file", reader),
                mimeType,
                sourceUrl,
                sizes,
                currentMask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: PortfolioMediaDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        intAdapter.toJson(writer, value?.width)
        writer.name("height")
        intAdapter.toJson(writer, value?.height)
        writer.name("file")
        stringAdapter.toJson(writer, value?.file)
        writer.name("mime_type")
        nullableStringAdapter.toJson(writer, value?.mimeType)
        writer.name("source_url")
        nullableStringAdapter.toJson(writer, value?.sourceUrl)
        // sizes is never null, so it is written as an empty object when it holds the default map.
        writer.name("sizes")
        mapOfStringPortfolioMediaDetailsAdapter.toJson(writer, value?.sizes)
        writer.endObject()
    }
}
