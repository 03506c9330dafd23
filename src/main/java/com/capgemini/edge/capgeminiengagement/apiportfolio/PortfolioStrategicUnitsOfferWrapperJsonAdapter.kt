package com.capgemini.edge.capgeminiengagement.apiportfolio

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Converts PortfolioStrategicUnitsOfferWrapper to and from JSON. One list adapter, built from the
 * given Moshi instance, reads and writes both the components and offers arrays. fromJson skips
 * unknown keys. It copies only the keys it saw onto a new wrapper, so a missing key and an
 * explicit null both leave the field null. toJson writes components first, then offers.
 */
class PortfolioStrategicUnitsOfferWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortfolioStrategicUnitsOfferWrapper>() {
  /**
   * Indices follow this list: components=0, offers=1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("components", "offers")

  /**
   * The "components" label is shared by both fields, since the same adapter also parses offers.
   */
  private val nullableListOfPortfolioEntityAdapter: JsonAdapter<List<PortfolioEntity>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioEntity::class.java),
      emptySet(), "components")

  override fun fromJson(reader: JsonReader): PortfolioStrategicUnitsOfferWrapper {
    var components: List<PortfolioEntity>? = null
    var offers: List<PortfolioEntity>? = null
    // These flags mark that a key appeared, even with a null value; only marked fields are copied
    // onto the result.
    var components_set = false
    var offers_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means the key is unknown; its name and its whole value are skipped so that parsing
      // continues at the next key.
      val _name = reader.selectName(options)
      when (_name) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          components = nullableListOfPortfolioEntityAdapter.fromJson(reader)
          components_set = true
        }
        1 -> {
          offers = nullableListOfPortfolioEntityAdapter.fromJson(reader)
          offers_set = true
        }
      }
    }
    reader.endObject()
    val result = PortfolioStrategicUnitsOfferWrapper()
    // With {"offers": []}, components stays null and offers becomes an empty list.
    if (components_set) {
      result.components = components
    }
    if (offers_set) {
      result.offers = offers
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: PortfolioStrategicUnitsOfferWrapper?) {
    // A null wrapper throws instead of writing JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("components")
    nullableListOfPortfolioEntityAdapter.toJson(writer, value.components)
    writer.name("offers")
    nullableListOfPortfolioEntityAdapter.toJson(writer, value.offers)
    writer.endObject()
  }

  /**
   * 57 = 21 prefix characters + 35 for the class name + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("PortfolioStrategicUnitsOfferWrapper").append(')') }
}
