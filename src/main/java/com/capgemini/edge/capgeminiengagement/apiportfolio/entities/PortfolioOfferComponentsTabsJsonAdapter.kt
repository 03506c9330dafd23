/*
 * Converts PortfolioOfferComponentsTabs to and from a JSON object keyed term_id, name, order and
 * offer_components, passing each value to a Moshi adapter built once in the constructor. Reading
 * gathers the values into locals and marks in a bit mask which parameters were present. It then
 * builds the object through a reflected constructor that is cached after the first read. Writing
 * emits all four keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PortfolioOfferComponentsTabsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioOfferComponentsTabs>() {
    /**
     * selectName returns a key's position in this list, so cases 0 to 3 in fromJson follow this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("term_id", "name",
            "order", "offer_components")

    /**
     * Shared by term_id and order.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val nullableListOfPortfolioOfferComponentAdapter:
            JsonAdapter<List<PortfolioOfferComponent>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    PortfolioOfferComponent::class.java), emptySet(), "offerComponents")

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("PortfolioOfferComponentsTabs").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<PortfolioOfferComponentsTabs>? = null

    override fun fromJson(reader: JsonReader): PortfolioOfferComponentsTabs {
        var id: Int? = null
        var name: String? = null
        var order: Int? = null
        var offerComponents: List<PortfolioOfferComponent>? = null
        // Each bit that stays set tells the synthetic constructor to use that parameter's default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    order = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    offerComponents = nullableListOfPortfolioOfferComponentAdapter.fromJson(reader)
                    // Example: with only name and order present, mask0 ends as 0xfffffff9, so bit
                    // 3 stays set and offerComponents takes its default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed together with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The four property types, the int mask and the marker type match the constructor Kotlin
        // adds for classes with default parameter values.
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<PortfolioOfferComponentsTabs> =
            this.constructorRef
                ?: PortfolioOfferComponentsTabs::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        String::class.java, Int::class.javaObjectType, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id,
            name,
            order,
            offerComponents,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PortfolioOfferComponentsTabs?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null property still goes to its nullable adapter rather than being skipped here.
        writer.name("term_id")
        nullableIntAdapter.toJson(writer, value.id)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.name("order")
        nullableIntAdapter.toJson(writer, value.order)

        writer.name("offer_components")
        nullableListOfPortfolioOfferComponentAdapter.toJson(writer, value.offerComponents)

        writer.endObject()
    }
}
