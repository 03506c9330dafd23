/*
 * Reads and writes PortfolioOrganisationOffer as an object with a single offers key. The map is
 * handled by whatever adapter Moshi supplies for the JsonQualifierMarker qualifier, found through
 * the annotation on this class's own field. Since the class has a no-argument constructor,
 * fromJson builds the object first and assigns offers only if the key was present.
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
 * JsonAdapter for [PortfolioOrganisationOffer].
 */
class PortfolioOrganisationOfferJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioOrganisationOffer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("offers")

  /**
   * getFieldJsonQualifierAnnotations reads this field's annotations by the field name, so renaming
   * the field or dropping the annotation changes which map adapter is used.
   */
  @JsonQualifierMarker
  private val mapOfStringPortfolioPostAtMapFromListOrMapAdapter: JsonAdapter<Map<String, PortfolioPost>>
      = moshi.adapter<Map<String, PortfolioPost>>(Types.newParameterizedType(Map::class.java, String::class.java,
      PortfolioPost::class.java), Types.getFieldJsonQualifierAnnotations(
      PortfolioOrganisationOfferJsonAdapter::class.java, "mapOfStringPortfolioPostAtMapFromListOrMapAdapter"), "offers")

  override fun toString(): String {
    val sb = StringBuilder(48)
    sb.append("GeneratedJsonAdapter(").append("PortfolioOrganisationOffer").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): PortfolioOrganisationOffer {
    var offers: Map<String, PortfolioPost>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          offers = mapOfStringPortfolioPostAtMapFromListOrMapAdapter.fromJson(reader)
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
    val result = PortfolioOrganisationOffer()

    // An absent key keeps the empty map set by the class; an explicit null has already thrown
    // above.
    if (offers != null) {
      result.offers = offers
    }

    return result
  }

  override fun toJson(writer: JsonWriter, value_: PortfolioOrganisationOffer?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offers")
    mapOfStringPortfolioPostAtMapFromListOrMapAdapter.toJson(writer, value_.offers)
    writer.endObject()
  }
}
