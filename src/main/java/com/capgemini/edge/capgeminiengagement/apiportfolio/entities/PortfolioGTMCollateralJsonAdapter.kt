/*
 * Converts a JSON object with keys id, name, hash_name, desc and 2nd_level into a
 * PortfolioGTMCollateral and back. Decoding matches each key through a fixed options table and
 * reads it with a nullable delegate adapter. It then builds the object through the class's
 * default-argument constructor, which is found by reflection once and cached. A bit mask records
 * whether 2nd_level was present. Encoding writes the same keys in the same order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PortfolioGTMCollateralJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioGTMCollateral>() {
    /**
     * Positions 0 to 4 in this table must stay aligned with the when branches in fromJson, or
     * values land in the wrong fields.
     */
    private val options: JsonReader.Options
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableListOfPortfolioGTMCollateralSecondLevelAdapter = moshi.adapter<List<PortfolioGTMCollateralSecondLevel>>(Types.newParameterizedType(List::class.java, PortfolioGTMCollateralSecondLevel::class.java), emptySet(), "collateralSecondLevelList")
    /**
     * Filled on the first decode and reused after that; concurrent first calls may each look it up
     * and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PortfolioGTMCollateral>? = null

    init {
        val options = JsonReader.Options.of("id", "name", "hash_name", "desc", "2nd_level")

        this.options = options

    }

    override fun toString(): String {
        // Capacity 44 equals 21 prefix characters, plus 22 for the class name, plus 1 for the
        // closing parenthesis.
        val sb = StringBuilder(44)
        sb.append("GeneratedJsonAdapter(")
        sb.append("PortfolioGTMCollateral")
        sb.append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): PortfolioGTMCollateral {
        var mask = -1
        var _id: Int? = null
        var _name: String? = null
        var _hashName: String? = null
        var _description: String? = null
        var _collateralSecondLevelList: List<PortfolioGTMCollateralSecondLevel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key. Unknown keys
            // are skipped together with their values, a repeated key keeps its last value, and
            // absent keys leave null.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    _id = this.nullableIntAdapter.fromJson(reader)
                }
                1 -> {
                    _name = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    _hashName = this.nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    _description = this.nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    _collateralSecondLevelList = this.nullableListOfPortfolioGTMCollateralSecondLevelAdapter.fromJson(reader)
                    // 0xffffffef clears only bit 4, turning -1 into -17, so the constructor uses
                    // the decoded list, even a JSON null, instead of its default.
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        val constructorRef = this.constructorRef ?: PortfolioGTMCollateral::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return constructorRef.newInstance(_id, _name, _hashName, _description, _collateralSecondLevelList, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: PortfolioGTMCollateral?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value.name)
        writer.name("hash_name")
        this.nullableStringAdapter.toJson(writer, value.hashName)
        writer.name("desc")
        this.nullableStringAdapter.toJson(writer, value.description)
        writer.name("2nd_level")
        this.nullableListOfPortfolioGTMCollateralSecondLevelAdapter.toJson(writer, value.collateralSecondLevelList)
        writer.endObject()
    }
}
