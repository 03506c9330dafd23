/*
 * Reads and writes PortfolioTag as a JSON object with the keys child_terms, collaterals and name.
 * fromJson makes one pass over the keys and hands each one to its delegate adapter. It then builds
 * the object through a cached reflective constructor that takes only the map and a defaults mask.
 * collaterals and name are set on the new instance afterwards, and only if their keys appeared.
 * toJson writes all three keys in that same order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.JsonQualifierMarker
import java.lang.reflect.Constructor

class PortfolioTagJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioTag>() {
    /**
     * Each name's index is the number selectName returns, so the when branches in fromJson must
     * follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("child_terms",
            "collaterals", "name")

    // The qualifier annotations are read back from this field by name.
    @field:JsonQualifierMarker
    @JvmSuppressWildcards
    private val nullableMapOfStringPortfolioTagAtMapFromListOrMapAdapter:
            JsonAdapter<Map<String, PortfolioTag?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, PortfolioTag::class.java),
                    Types.getFieldJsonQualifierAnnotations(PortfolioTagJsonAdapter::class.java,
                            "nullableMapOfStringPortfolioTagAtMapFromListOrMapAdapter"), "childTerms")

    @JvmSuppressWildcards
    private val nullableListOfPortfolioCollateralAdapter:
            JsonAdapter<List<PortfolioCollateral>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioCollateral::class.java), emptySet(),
                    "collaterals")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<PortfolioTag>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(PortfolioTag)"
    }

    override fun fromJson(reader: JsonReader): PortfolioTag {
        var childTerms: Map<String, PortfolioTag?>? = null
        var collaterals: List<PortfolioCollateral>? = null
        var name: String? = null
        reader.beginObject()
        // A cleared bit tells the default-args constructor that the value was read.
        var mask0 = -1
        // collaterals and name have no mask bit, so these flags alone decide whether the values
        // read replace the ones the constructor set.
        var collaterals_set = false
        var name_set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    childTerms =
                            nullableMapOfStringPortfolioTagAtMapFromListOrMapAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    collaterals = nullableListOfPortfolioCollateralAdapter.fromJson(reader)
                    collaterals_set = true
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    name_set = true
                }
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name and
                    // then its value are skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Integer.TYPE is the primitive int parameter that receives the mask. The trailing null
        // passed to newInstance fills the marker slot.
        val localConstructor: Constructor<PortfolioTag> = this.constructorRef
                ?: PortfolioTag::class.java.getDeclaredConstructor(Map::class.java,
                        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
        val localInstance = localConstructor.newInstance(childTerms, mask0, null)
        // A JSON null for either key replaces the constructor's value, while a missing key keeps
        // it.
        localInstance.collaterals = if (collaterals_set)
            collaterals else localInstance.collaterals
        localInstance.name = if (name_set) name else localInstance.name
        return localInstance
    }

    override fun toJson(writer: JsonWriter, value: PortfolioTag?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Properties that are null are written as JSON null, which JsonWriter drops along with the
        // key unless serializeNulls is on.
        writer.name("child_terms")
        nullableMapOfStringPortfolioTagAtMapFromListOrMapAdapter.toJson(writer,
                value.childTerms)
        writer.name("collaterals")
        nullableListOfPortfolioCollateralAdapter.toJson(writer, value.collaterals)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
