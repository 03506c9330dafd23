/*
 * Converts PortfolioOfferCollaterals to and from a JSON object with the keys offer_id and
 * collaterals_terms, which map to offerId and groups. fromJson reads each known key through a
 * delegate adapter and skips unknown keys. It records in a bit mask which defaultable arguments
 * were present, then builds the object through the Kotlin synthetic defaults constructor, which is
 * looked up once and cached. toJson always writes both keys in the same order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PortfolioOfferCollateralsJsonAdapter(moshi: Moshi) :
    JsonAdapter<PortfolioOfferCollaterals>() {
    /**
     * The order of these names fixes what selectName returns: 0 for offer_id, 1 for
     * collaterals_terms, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offer_id", "collaterals_terms")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "offerId")

    private val nullableMapOfStringPortfolioTermAdapter:
            JsonAdapter<Map<String, PortfolioTerm>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
              PortfolioTerm::class.java), emptySet(), "groups")

    /**
     * Holds the constructor after the first lookup. It is volatile so a lookup done on one thread
     * is seen by the others, and a race only repeats an identical lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PortfolioOfferCollaterals>? = null

    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("PortfolioOfferCollaterals").append(')')
    }

    public override fun fromJson(reader: JsonReader): PortfolioOfferCollaterals {
        var offerId: Int? = null
        var groups: Map<String, PortfolioTerm>? = null
        // With every bit set, all defaultable arguments take their defaults. A set bit tells the
        // synthetic constructor to ignore the value passed in that position.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> offerId = nullableIntAdapter.fromJson(reader)
                1 -> {
                    groups = nullableMapOfStringPortfolioTermAdapter.fromJson(reader)
                    // Clears bit 1, which is the position of groups, so the value read is used
                    // even when it is an explicit JSON null. For example, {"collaterals_terms":{}}
                    // leaves mask0 at -3, while omitting the key leaves it at -1 and the default
                    // applies.
                    mask0 = mask0 and 0xfffffffd.toInt()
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
        val localConstructor: Constructor<PortfolioOfferCollaterals> =
            this.constructorRef ?:
                PortfolioOfferCollaterals::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                Map::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
            }
        return localConstructor.newInstance(
            offerId,
            groups,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value: PortfolioOfferCollaterals?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("offer_id")
        nullableIntAdapter.toJson(writer, value.offerId)
        writer.name("collaterals_terms")
        nullableMapOfStringPortfolioTermAdapter.toJson(writer, value.groups)
        writer.endObject()
    }
}
