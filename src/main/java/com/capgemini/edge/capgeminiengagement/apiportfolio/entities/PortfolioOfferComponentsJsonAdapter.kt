/*
 * Converts PortfolioOfferComponents to and from a JSON object with the single key mt_terms. The
 * terms map is handled by whatever adapter Moshi resolves for a String-to-PortfolioTerm map
 * carrying the MapFromListOrMap qualifier. That qualifier is found by reading the annotation off
 * this adapter's own field. fromJson marks in mask0 whether mt_terms appeared, then builds the
 * object through the cached synthetic defaults constructor.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.MapFromListOrMap
import java.lang.reflect.Constructor

public class PortfolioOfferComponentsJsonAdapter(moshi: Moshi) :
    JsonAdapter<PortfolioOfferComponents>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mt_terms")

    /**
     * The annotation sits on this field so that getFieldJsonQualifierAnnotations can read it back.
     * The string naming the field must match the field's name exactly, or the lookup fails.
     */
    @field:MapFromListOrMap
    private val nullableMapOfStringPortfolioTermAtMapFromListOrMapAdapter:
            JsonAdapter<Map<String, PortfolioTerm>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
              PortfolioTerm::class.java), Types.getFieldJsonQualifierAnnotations(PortfolioOfferComponentsJsonAdapter::class.java,
              "nullableMapOfStringPortfolioTermAtMapFromListOrMapAdapter"), "terms")

    @Volatile
    private var constructorRef: Constructor<PortfolioOfferComponents>? = null

    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PortfolioOfferComponents").append(')')
    }

    public override fun fromJson(reader: JsonReader): PortfolioOfferComponents {
        var terms: Map<String, PortfolioTerm>? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    terms = nullableMapOfStringPortfolioTermAtMapFromListOrMapAdapter.fromJson(reader)
                    // Clears bit 0 because terms is the only parameter. When mt_terms is absent,
                    // mask0 stays -1 and terms keeps its default of null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<PortfolioOfferComponents> =
            this.constructorRef ?:
                PortfolioOfferComponents::class.java.getDeclaredConstructor(Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            terms,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value: PortfolioOfferComponents?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("mt_terms")
        nullableMapOfStringPortfolioTermAtMapFromListOrMapAdapter.toJson(writer, value.terms)
        writer.endObject()
    }
}
