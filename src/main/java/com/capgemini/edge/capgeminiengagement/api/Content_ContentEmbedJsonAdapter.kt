/*
 * Converts Content.ContentEmbed to and from a JSON object with the keys Type, ContentFieldValue
 * and ContentHistory, each handled by a delegate adapter obtained from the Moshi instance at
 * construction. Reading collects the three values and a bitmask of which keys appeared. It then
 * builds the object through a reflective constructor that takes that mask and applies defaults for
 * the parameters whose bits are still set. The constructor is looked up once and cached in a
 * volatile field that later calls reuse. Writing always emits all three keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Content_ContentEmbedJsonAdapter(moshi: Moshi) : JsonAdapter<Content.ContentEmbed>() {

  /**
   * selectName returns the index in this list (0 Type, 1 ContentFieldValue, 2 ContentHistory), and
   * the when branches in fromJson depend on that order; the JSON key ContentHistory maps to the
   * property contentHistoryList.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Type", "ContentFieldValue", "ContentHistory")

  private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
      moshi.adapter(SettingCompany::class.java, emptySet(), "type")

  private val nullableListOfContentFieldValueAdapter: JsonAdapter<List<ContentFieldValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContentFieldValue::class.java),
      emptySet(), "contentFieldValue")

  private val nullableListOfContentHistoryAdapter: JsonAdapter<List<ContentHistory>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContentHistory::class.java),
      emptySet(), "contentHistoryList")

  /**
   * Filled on the first read; concurrent first reads may each do the lookup, and the last one to
   * store wins.
   */
  @Volatile
  private var constructorRef: Constructor<Content.ContentEmbed>? = null

  /**
   * Capacity 42 is the length of the result: 21 for the prefix, 20 for Content.ContentEmbed, 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("Content.ContentEmbed").append(')')
  }

  override fun fromJson(reader: JsonReader): Content.ContentEmbed {
    var type: SettingCompany? = null
    var contentFieldValue: List<ContentFieldValue>? = null
    var contentHistoryList: List<ContentHistory>? = null
    // Each bit still set tells the defaults constructor to use the default for that parameter.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = nullableSettingCompanyAdapter.fromJson(reader)
          // Clears bit 0 even when the value read is null, so an explicit JSON null replaces the
          // default rather than falling back to it.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          contentFieldValue = nullableListOfContentFieldValueAdapter.fromJson(reader)
          // Example: if only ContentFieldValue appears, the mask ends as 0xfffffffd, with bit 1
          // cleared and bits 0 and 2 still set, so type and contentHistoryList take their
          // defaults.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          contentHistoryList = nullableListOfContentHistoryAdapter.fromJson(reader)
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
    // Parameter types must match the defaults constructor exactly: the three properties, the Int
    // mask, then the marker type, whose slot is filled by the trailing null passed below.
    val localConstructor: Constructor<Content.ContentEmbed> = this.constructorRef
        ?: Content.ContentEmbed::class.java.getDeclaredConstructor(SettingCompany::class.java,
            List::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        type,
        contentFieldValue,
        contentHistoryList,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Content.ContentEmbed?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Type")
    nullableSettingCompanyAdapter.toJson(writer, value.type)
    writer.name("ContentFieldValue")
    nullableListOfContentFieldValueAdapter.toJson(writer, value.contentFieldValue)
    writer.name("ContentHistory")
    nullableListOfContentHistoryAdapter.toJson(writer, value.contentHistoryList)
    writer.endObject()
  }
}
