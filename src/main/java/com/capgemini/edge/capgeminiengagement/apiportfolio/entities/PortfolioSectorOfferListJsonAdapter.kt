/*
 * Converts PortfolioSectorOfferList to and from a JSON object through Moshi, using one list
 * adapter for all three keys. fromJson fills local variables and marks each key it finds by
 * clearing one bit of mask0. It then calls a cached reflective constructor, which uses the
 * property default for every key that was missing. toJson writes the three keys in a fixed order
 * and rejects a null value.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioSectorOfferListJsonAdapter(moshi: Moshi) :
    JsonAdapter<PortfolioSectorOfferList>() {
    /**
     * The indexes 0, 1 and 2 from selectName line up with components, offers and offerings in
     * fromJson's when branches and with the constructor parameter order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("components", "offers", "offerings")

    /**
     * Lists may contain null elements when read, because the element type is taken as nullable
     * PortfolioEntity.
     */
    private val nullableListOfPortfolioEntityAdapter: JsonAdapter<List<PortfolioEntity?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PortfolioEntity::class.java
            ),
            emptySet(), "components"
        )

    /**
     * The capacity of 46 equals the length of "GeneratedJsonAdapter(PortfolioSectorOfferList)".
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PortfolioSectorOfferList").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<PortfolioSectorOfferList>? = null

    override fun fromJson(reader: JsonReader): PortfolioSectorOfferList {
        // For example, input holding only "offers" clears bit 1 and leaves mask0 as 0xfffffffd.
        // The constructor then takes offers from the JSON and falls back to null defaults for
        // components and offerings.
        var mask0 = -1
        reader.beginObject()
        var components: List<PortfolioEntity?>? = null
        var offers: List<PortfolioEntity?>? = null
        var offerings: List<PortfolioEntity?>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    components = nullableListOfPortfolioEntityAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null and
                    // a missing key both end up null, through different paths.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    offers = nullableListOfPortfolioEntityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    offerings = nullableListOfPortfolioEntityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<PortfolioSectorOfferList> =
            this.constructorRef ?: PortfolioSectorOfferList::class.java.getDeclaredConstructor(
                List::class.java, List::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow the declared property order, then the mask, then null for the marker
        // parameter that the constructor's signature requires.
        return localConstructor.newInstance(
            components,
            offers,
            offerings,
            mask0,
            null
        )
    }

    /**
     * Writes all three keys even when a list is null. Whether the null entries are emitted depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: PortfolioSectorOfferList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("components")
        nullableListOfPortfolioEntityAdapter.toJson(writer, value.components)
        writer.name("offers")
        nullableListOfPortfolioEntityAdapter.toJson(writer, value.offers)
        writer.name("offerings")
        nullableListOfPortfolioEntityAdapter.toJson(writer, value.offerings)
        writer.endObject()
    }
}
