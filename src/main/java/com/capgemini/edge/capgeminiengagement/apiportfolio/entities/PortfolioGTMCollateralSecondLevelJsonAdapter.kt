/*
 * Maps a JSON object with keys id, name, order, desc and assets_categories to
 * PortfolioGTMCollateralSecondLevel and back. fromJson gathers values into locals through the
 * options table and nullable delegates. It then calls the reflective default-argument constructor,
 * cached after its first lookup, and passes a mask for the one defaulted property. toJson writes
 * the keys in the same order.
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
class PortfolioGTMCollateralSecondLevelJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioGTMCollateralSecondLevel>() {
    private val options: JsonReader.Options
    /**
     * Serves both id and order, since each is a nullable Int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableListOfPortfolioGTMCollateralAssetCategoryAdapter = moshi.adapter<List<PortfolioGTMCollateralAssetCategory>>(Types.newParameterizedType(List::class.java, PortfolioGTMCollateralAssetCategory::class.java), emptySet(), "assetsCategoriesList")
    @Volatile
    private var constructorRef: Constructor<PortfolioGTMCollateralSecondLevel>? = null

    init {
        val options = JsonReader.Options.of("id", "name", "order", "desc", "assets_categories")

        this.options = options

    }

    override fun toString(): String {
        val sb = StringBuilder(55)
        sb.append("GeneratedJsonAdapter(")
        sb.append("PortfolioGTMCollateralSecondLevel")
        sb.append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): PortfolioGTMCollateralSecondLevel {
        // A set bit 4 makes the constructor fall back to the declared default of
        // assetsCategoriesList, which is null. No other bit matters, because no other property has
        // a default.
        var mask = -1
        var _id: Int? = null
        var _name: String? = null
        var _order: Int? = null
        var _description: String? = null
        var _assetsCategoriesList: List<PortfolioGTMCollateralAssetCategory>? = null
        reader.beginObject()
        while (reader.hasNext()) {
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
                    _order = this.nullableIntAdapter.fromJson(reader)
                }
                3 -> {
                    _description = this.nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    _assetsCategoriesList = this.nullableListOfPortfolioGTMCollateralAssetCategoryAdapter.fromJson(reader)
                    // Cleared only when assets_categories is present, which gives -17. An absent
                    // key and a JSON null both end as a null list.
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // Parameter types mirror Kotlin's synthetic default-argument constructor: the five
        // properties, then the int mask, then the marker type, whose slot gets the final null
        // below.
        val constructorRef = this.constructorRef ?: PortfolioGTMCollateralSecondLevel::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return constructorRef.newInstance(_id, _name, _order, _description, _assetsCategoriesList, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: PortfolioGTMCollateralSecondLevel?) {
        // Null values are refused here; callers that need null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its property is null. The delegate emits a JSON null, and
        // the writer's serializeNulls setting decides whether that key appears.
        writer.beginObject()
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value.name)
        writer.name("order")
        this.nullableIntAdapter.toJson(writer, value.order)
        writer.name("desc")
        this.nullableStringAdapter.toJson(writer, value.description)
        writer.name("assets_categories")
        this.nullableListOfPortfolioGTMCollateralAssetCategoryAdapter.toJson(writer, value.assetsCategoriesList)
        writer.endObject()
    }
}
