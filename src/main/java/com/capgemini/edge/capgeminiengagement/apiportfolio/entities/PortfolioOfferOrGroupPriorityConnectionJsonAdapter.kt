/*
 * Converts between a two-key JSON object and PortfolioOfferOrGroupPriorityConnection, passing the
 * offer and connection values to adapters resolved once from the given Moshi. fromJson accepts the
 * keys in any order, skips unknown ones and records the keys it sees in a bit mask. A cached
 * reflective constructor then uses that mask to choose defaults. toJson writes both keys back in a
 * fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PortfolioOfferOrGroupPriorityConnectionJsonAdapter(moshi: Moshi) :
    JsonAdapter<PortfolioOfferOrGroupPriorityConnection>() {
  /**
   * Positions 0 and 1 here select cases 0 and 1 in fromJson and clear bits 0 and 1 of the mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offer", "connection")

  private val nullablePortfolioOfferAdapter: JsonAdapter<PortfolioOffer?> =
      moshi.adapter(PortfolioOffer::class.java, emptySet(), "offer")

  private
      val nullablePortfolioGroupPriorityExternalFilesConnectionGroupAdapter:
      JsonAdapter<PortfolioGroupPriorityExternalFilesConnectionGroup?> =
      moshi.adapter(PortfolioGroupPriorityExternalFilesConnectionGroup::class.java, emptySet(),
      "connection")

  /**
   * Looked up on the first fromJson call and reused after that. The volatile write publishes it
   * across threads.
   */
  @Volatile
  private var constructorRef: Constructor<PortfolioOfferOrGroupPriorityConnection>? = null

  /**
   * The capacity 61 is the exact length of the finished label.
   */
  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("PortfolioOfferOrGroupPriorityConnection").append(')')
    }

  override fun fromJson(reader: JsonReader): PortfolioOfferOrGroupPriorityConnection {
    var offer: PortfolioOffer? = null
    var connection: PortfolioGroupPriorityExternalFilesConnectionGroup? = null
    // Both defaults are null, so an absent key and an explicit JSON null give the same result. For
    // example, a body with only offer leaves mask0 at 0xfffffffe, and the set bit 1 gives
    // connection its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          offer = nullablePortfolioOfferAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          connection =
              nullablePortfolioGroupPriorityExternalFilesConnectionGroupAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The two property types appear in declaration order, followed by the mask and marker
    // parameters of the Kotlin defaults constructor. Changing the data class's properties must be
    // reflected here.
    val constructor = this.constructorRef ?:
        PortfolioOfferOrGroupPriorityConnection::class.java.getDeclaredConstructor(PortfolioOffer::class.java,
        PortfolioGroupPriorityExternalFilesConnectionGroup::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    return constructor.newInstance(
      offer,
      connection,
      mask0,
      null
    )
  }

  /**
   * Throws on a null value; otherwise writes both keys in options order, handing each value, null
   * or not, to its adapter.
   */
  override fun toJson(writer: JsonWriter, value: PortfolioOfferOrGroupPriorityConnection?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offer")
    nullablePortfolioOfferAdapter.toJson(writer, value.offer)
    writer.name("connection")
    nullablePortfolioGroupPriorityExternalFilesConnectionGroupAdapter.toJson(writer,
        value.connection)
    writer.endObject()
  }
}
