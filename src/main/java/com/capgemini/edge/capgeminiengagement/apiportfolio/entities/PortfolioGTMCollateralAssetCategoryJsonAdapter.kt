/*
 * Converts PortfolioGTMCollateralAssetCategory to and from JSON for Moshi. fromJson matches each
 * key against a fixed option list, hands its value to a nullable Int, String or asset-list adapter
 * built from the Moshi instance, and skips any key it does not know. assetsList has a default, so
 * the object is built through Kotlin's default-argument constructor, which takes a bit mask; that
 * constructor is found by reflection once and then cached. toJson writes all four keys in a fixed
 * order.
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
 * Moshi JSON adapter for [PortfolioGTMCollateralAssetCategory].
 */
class PortfolioGTMCollateralAssetCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioGTMCollateralAssetCategory>() {
  /**
   * The position of each name here is the index that selectName returns, so the order must match
   * the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name", "order", "assets")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
      Int::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "name")

  private val nullableListOfPortfolioGTMCollateralAssetAdapter: JsonAdapter<List<PortfolioGTMCollateralAsset>?> =
      moshi.adapter<List<PortfolioGTMCollateralAsset>?>(Types.newParameterizedType(List::class.java,
      PortfolioGTMCollateralAsset::class.java), emptySet(), "assetsList")

  // Cached constructor that takes the default-value mask.
  @Volatile
  private var constructorRef: Constructor<PortfolioGTMCollateralAssetCategory>? = null

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("PortfolioGTMCollateralAssetCategory")
          .append(')')
  }

  override fun fromJson(reader: JsonReader): PortfolioGTMCollateralAssetCategory {
    // Each set bit means "use the default for this parameter". Bit 3 matters here because
    // assetsList is the only parameter with a default; the bits for id, name and order are not
    // read.
    var mask0 = -1
    reader.beginObject()
    var id: Int? = null
    var name: String? = null
    var order: Int? = null
    var assetsList: List<PortfolioGTMCollateralAsset>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> order = nullableIntAdapter.fromJson(reader)
        3 -> {
          assetsList = nullableListOfPortfolioGTMCollateralAssetAdapter.fromJson(reader)
          // Clearing bit 3 marks assetsList as supplied. Starting from -1, the mask becomes -9
          // (0xfffffff7), so an explicit "assets": null stays null instead of taking the default.
          // If "assets" never appears, the bit stays set and the default is used.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list is the four properties followed by the Int mask and Moshi's marker type.
    // It must match the default-argument constructor exactly, or getDeclaredConstructor throws.
    val localConstructor: Constructor<PortfolioGTMCollateralAssetCategory> = this.constructorRef
        ?: PortfolioGTMCollateralAssetCategory::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        id,
        name,
        order,
        assetsList,
        mask0,
        null
    )
  }

  /**
   * A null value is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: PortfolioGTMCollateralAssetCategory?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("order")
    nullableIntAdapter.toJson(writer, value.order)
    writer.name("assets")
    nullableListOfPortfolioGTMCollateralAssetAdapter.toJson(writer, value.assetsList)
    writer.endObject()
  }
}
