/*
 * Converts PortfolioOrganisationOfferRepo to and from a JSON object with three map-valued keys.
 * Both term maps share one Map<String, PortfolioTerm> adapter. Offers goes through an adapter
 * resolved with the JsonQualifierMarker annotation taken from this class's field. fromJson
 * collects the maps into locals and calls the primary constructor, and toJson writes the keys in
 * the same fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.JsonQualifierMarker

/**
 * JsonAdapter for [PortfolioOrganisationOfferRepo].
 */
class PortfolioOrganisationOfferRepoJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioOrganisationOfferRepo>() {
  /**
   * selectName returns the position in this list, which matches branches 0 to 2 of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("delivery_unit_terms", "coe_terms", "offers")

  private val mapOfStringPortfolioTermAdapter: JsonAdapter<Map<String, PortfolioTerm>>
      = moshi.adapter<Map<String, PortfolioTerm>>(Types.newParameterizedType(Map::class.java, String::class.java,
      PortfolioTerm::class.java), emptySet(), "deliveryUnits")

  /**
   * The qualifier set is read back from this field by its name, so the field name and the string
   * passed below must stay in step.
   */
  @JsonQualifierMarker
  private val mapOfStringPortfolioPostOfferAtMapFromListOrMapAdapter: JsonAdapter<Map<String, PortfolioPostOffer>>
      = moshi.adapter<Map<String, PortfolioPostOffer>>(Types.newParameterizedType(Map::class.java, String::class.java,
      PortfolioPostOffer::class.java), Types.getFieldJsonQualifierAnnotations(
      PortfolioOrganisationOfferRepoJsonAdapter::class.java, "mapOfStringPortfolioPostOfferAtMapFromListOrMapAdapter"),
      "offers")

  override fun toString(): String {
    // Capacity 52 is 21 prefix characters, 30 for the class name and 1 for the closing
    // parenthesis.
    val sb = StringBuilder(52)
    sb.append("GeneratedJsonAdapter(").append("PortfolioOrganisationOfferRepo").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): PortfolioOrganisationOfferRepo {
    var deliveryUnits: Map<String, PortfolioTerm>? = null
    var coeTerms: Map<String, PortfolioTerm>? = null
    var offers: Map<String, PortfolioPostOffer>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may come in any order; a later duplicate replaces the earlier map, and a JSON null
      // throws at once.
      when (reader.selectName(options)) {
        0 -> {
          deliveryUnits = mapOfStringPortfolioTermAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("deliveryUnits", "delivery_unit_terms", reader)
        }
        1 -> {
          coeTerms = mapOfStringPortfolioTermAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("coeTerms", "coe_terms", reader)
        }
        2 -> {
          offers = mapOfStringPortfolioPostOfferAtMapFromListOrMapAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("offers", "offers", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No defaults exist for these parameters, so any key absent from the object raises a
    // missing-property error naming both the Kotlin and JSON names.
    return PortfolioOrganisationOfferRepo(
        deliveryUnits = deliveryUnits ?: throw Util.missingProperty("deliveryUnits", "delivery_unit_terms",
            reader),
        coeTerms = coeTerms ?: throw Util.missingProperty("coeTerms", "coe_terms", reader),
        offers = offers ?: throw Util.missingProperty("offers", "offers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PortfolioOrganisationOfferRepo?) {
    // Null values are refused here; wrapping the adapter with nullSafe() writes them as JSON null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("delivery_unit_terms")
    mapOfStringPortfolioTermAdapter.toJson(writer, value_.deliveryUnits)
    writer.name("coe_terms")
    mapOfStringPortfolioTermAdapter.toJson(writer, value_.coeTerms)
    writer.name("offers")
    mapOfStringPortfolioPostOfferAtMapFromListOrMapAdapter.toJson(writer, value_.offers)
    writer.endObject()
  }
}
