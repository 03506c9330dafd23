/*
 * Reads and writes PortfolioAnalystRelationData as a JSON object keyed childName, externalUrl and
 * parentName. fromJson collects each recognized value into a local and clears that field's bit in
 * a mask. It then calls a cached constructor that takes the values plus the mask, so fields whose
 * keys were absent get the class defaults. toJson always writes all three keys in the same order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class PortfolioAnalystRelationDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortfolioAnalystRelationData>() {
  /**
   * Option indices 0 to 2 line up with the when branches and with mask bits 0 to 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("childName", "externalUrl",
      "parentName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "childName")

  /**
   * Filled on the first fromJson call and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<PortfolioAnalystRelationData>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PortfolioAnalystRelationData").append(')')
  }

  override fun fromJson(reader: JsonReader): PortfolioAnalystRelationData {
    var childName: String? = null
    var externalUrl: String? = null
    var parentName: String? = null
    // Each bit still set makes the constructor use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          childName = nullableStringAdapter.fromJson(reader)
          // Clearing bit 0 turns -1 into 0xFFFFFFFE, so the parsed childName is used even when its
          // JSON value was null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          externalUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          parentName = nullableStringAdapter.fromJson(reader)
          // Example: if only parentName appears, the mask ends as 0xFFFFFFFB. childName and
          // externalUrl then take their defaults, and parentName takes the parsed value.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The signature lists the three strings, then the int mask and the marker type; this is the
    // form that applies defaults from mask bits.
    val localConstructor: Constructor<PortfolioAnalystRelationData> =
        this.constructorRef ?: PortfolioAnalystRelationData::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The trailing null fills the marker slot.
    return localConstructor.newInstance(childName, externalUrl, parentName, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: PortfolioAnalystRelationData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("childName")
    nullableStringAdapter.toJson(writer, value.childName)
    writer.name("externalUrl")
    nullableStringAdapter.toJson(writer, value.externalUrl)
    writer.name("parentName")
    nullableStringAdapter.toJson(writer, value.parentName)
    writer.endObject()
  }
}
