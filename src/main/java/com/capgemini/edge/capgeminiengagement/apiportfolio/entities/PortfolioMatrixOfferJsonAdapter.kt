/*
 * Converts between a JSON object with the keys ID, post_title, post_parent and offer_components
 * and PortfolioMatrixOffer. fromJson reads the keys in any order into locals. It then builds the
 * object through the constructor that takes a default-argument bitmask, which is looked up by
 * reflection on first use and cached in constructorRef. toJson writes the four keys in a fixed
 * order with the same delegate adapters, which are obtained from Moshi once, when this adapter is
 * created.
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
 * JsonAdapter for [PortfolioMatrixOffer].
 */
class PortfolioMatrixOfferJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioMatrixOffer>() {
    /**
     * selectName returns a key's position in this list, so the branches 0 to 3 in fromJson must
     * follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "ID", "post_title",
            "post_parent", "offer_components"
    )
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableListOfPortfolioPostAdapter: JsonAdapter<List<PortfolioPost>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioPost::class.java),
                    emptySet(), "offers")

    /**
     * Volatile so a constructor found on one thread is visible to others; a race on first use only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PortfolioMatrixOffer>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PortfolioMatrixOffer)"

    override fun fromJson(reader: JsonReader): PortfolioMatrixOffer {
        var constructorRef: Constructor<PortfolioMatrixOffer>? = constructorRef
        // All bits set means every parameter with a default uses it; here a bit is cleared only
        // when name is read from the JSON.
        var currentMask = -1
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        var parentId: Int? = null
        var offers: List<PortfolioPost>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffd clears bit 1, turning -1 into -3, which marks the second
                    // parameter (name) as supplied even when its JSON value was null.
                    currentMask = currentMask and 0xfffffffd.toInt()
                }
                2 -> parentId = nullableIntAdapter.fromJson(reader)
                3 -> offers = nullableListOfPortfolioPostAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The types must match the declared parameters, followed by the int mask and the marker
        // type, or getDeclaredConstructor throws NoSuchMethodException.
        if (constructorRef == null) {
            constructorRef =
                    PortfolioMatrixOffer::class.java.getDeclaredConstructor(
                            Int::class.javaObjectType,
                            String::class.java,
                            Int::class.javaObjectType,
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
            this.constructorRef = constructorRef
        }
        // The trailing null fills the marker parameter.
        return constructorRef!!.newInstance(
                id,
                name,
                parentId,
                offers,
                currentMask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: PortfolioMatrixOffer?) {
        // A null value is rejected here; nullSafe() wraps this adapter so that it writes JSON null
        // instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ID")
        nullableIntAdapter.toJson(writer, value?.id)
        writer.name("post_title")
        nullableStringAdapter.toJson(writer, value?.name)
        writer.name("post_parent")
        nullableIntAdapter.toJson(writer, value?.parentId)
        writer.name("offer_components")
        nullableListOfPortfolioPostAdapter.toJson(writer, value?.offers)
        writer.endObject()
    }
}
