/*
 * Converts PortfolioGTMCollateralAsset to and from JSON for Moshi. fromJson reads each key, uses
 * selectName to find its index in a fixed option list, and sends the value to a shared nullable
 * Int or String adapter. It skips keys it does not know and then calls the plain constructor.
 * toJson writes all nine keys back under their JSON names in the same order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JSON adapter for [PortfolioGTMCollateralAsset].
 */
class PortfolioGTMCollateralAssetJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioGTMCollateralAsset>() {
  /**
   * The index of each name is the branch it takes in fromJson, so new keys must be added here and
   * in the when block at the same position.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "title", "desc", "img", "position", "link", "link_kind", "link_text",
      "order")

  /**
   * A single Int adapter serves both id and order, and a single String adapter serves all seven
   * text fields.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
      Int::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "title")

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("PortfolioGTMCollateralAsset").append(')')
  }

  /**
   * No field has a default, so no mask or reflection is needed; any key that is missing leaves its
   * local at null. If a key repeats, the last value read wins, because each branch overwrites its
   * variable.
   */
  override fun fromJson(reader: JsonReader): PortfolioGTMCollateralAsset {
    reader.beginObject()
    var id: Int? = null
    var title: String? = null
    var description: String? = null
    var imgUrl: String? = null
    var position: String? = null
    var link: String? = null
    var linkKind: String? = null
    var linkText: String? = null
    var order: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> imgUrl = nullableStringAdapter.fromJson(reader)
        4 -> position = nullableStringAdapter.fromJson(reader)
        5 -> link = nullableStringAdapter.fromJson(reader)
        6 -> linkKind = nullableStringAdapter.fromJson(reader)
        7 -> linkText = nullableStringAdapter.fromJson(reader)
        8 -> order = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PortfolioGTMCollateralAsset(
        id = id,
        title = title,
        description = description,
        imgUrl = imgUrl,
        position = position,
        link = link,
        linkKind = linkKind,
        linkText = linkText,
        order = order
    )
  }

  /**
   * Keys are always written, even when their value is null; what the delegate adapters write for
   * null depends on them and on the writer. A null value throws instead.
   */
  override fun toJson(writer: JsonWriter, value: PortfolioGTMCollateralAsset?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("img")
    nullableStringAdapter.toJson(writer, value.imgUrl)
    writer.name("position")
    nullableStringAdapter.toJson(writer, value.position)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value.link)
    writer.name("link_kind")
    nullableStringAdapter.toJson(writer, value.linkKind)
    writer.name("link_text")
    nullableStringAdapter.toJson(writer, value.linkText)
    writer.name("order")
    nullableIntAdapter.toJson(writer, value.order)
    writer.endObject()
  }
}
