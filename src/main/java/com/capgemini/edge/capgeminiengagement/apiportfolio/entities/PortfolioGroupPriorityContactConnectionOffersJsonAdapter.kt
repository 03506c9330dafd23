/*
 * Reads and writes PortfolioGroupPriorityContactConnectionOffers as a JSON object keyed by the two
 * offer names. Unknown keys are skipped. A bitmask records which known keys were present, so the
 * reflected default-arguments constructor can fill in defaults for the rest. The constructor is
 * looked up once and kept in constructorRef. The contact property is left to its default on read
 * and is omitted on write.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioGroupPriorityContactConnectionOffersJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioGroupPriorityContactConnectionOffers>() {
    /**
     * selectName returns the position of the matched key in this list: 0 for text and 1 for
     * taxonomy, or -1 when nothing matches.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("offer-contact-conection-text", "offer-contact-conection-taxonomy")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java,
            emptySet(), "text")

    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "taxonomy")

    /**
     * Starts as null; the first fromJson stores the reflected constructor here so later reads skip
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PortfolioGroupPriorityContactConnectionOffers>? = null

    override fun toString(): String {
        return StringBuilder(67)
                .append("GeneratedJsonAdapter(")
                .append("PortfolioGroupPriorityContactConnectionOffers")
                .append(')')
                .toString()
    }

    override fun fromJson(reader: JsonReader): PortfolioGroupPriorityContactConnectionOffers {
        reader.beginObject()
        var text: String? = null
        var taxonomy: Int? = null
        // Bit 0 stands for text and bit 1 for taxonomy, and each bit is cleared only when its key
        // appears. If both keys appear, the mask is -1 and -2 and -3 = -4. Bit 2 stays set, so
        // contact always takes its default.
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
        val localConstructor: Constructor<PortfolioGroupPriorityContactConnectionOffers> = this.constructorRef
                ?: PortfolioGroupPriorityContactConnectionOffers::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaObjectType, PortfolioContact::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The argument order matches the looked-up signature: text, taxonomy, contact, mask, then
        // the marker passed as null.
        return localConstructor.newInstance(text, taxonomy, null, mask, null)
    }

    override fun toJson(writer: JsonWriter, offers: PortfolioGroupPriorityContactConnectionOffers?) {
        if (offers == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("offer-contact-conection-text")
        nullableStringAdapter.toJson(writer, offers.text)
        writer.name("offer-contact-conection-taxonomy")
        nullableIntAdapter.toJson(writer, offers.taxonomy)
        writer.endObject()
    }
}
