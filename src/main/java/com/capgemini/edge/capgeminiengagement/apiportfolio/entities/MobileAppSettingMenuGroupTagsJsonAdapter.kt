/*
 * Converts MobileAppSettingMenuGroupTags to and from JSON with Moshi; the group adapter reaches it
 * through its tags list. fromJson collects title and ids from the object's keys in any order,
 * skips unknown keys, and builds the object after endObject. The title may be null or absent. The
 * ids must be present and non-null, or reading throws. toJson writes title first, then ids.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobileAppSettingMenuGroupTagsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MobileAppSettingMenuGroupTags>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "ids")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Int::class.javaObjectType), emptySet(), "ids")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("MobileAppSettingMenuGroupTags").append(')') }

  override fun fromJson(reader: JsonReader): MobileAppSettingMenuGroupTags {
    var title: String? = null
    var ids: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        // A null ids throws here, and an absent key throws missingProperty below. Sending [] is
        // the only way to send no ids.
        1 -> ids = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ids", "ids",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MobileAppSettingMenuGroupTags(
        title = title,
        ids = ids ?: throw Util.missingProperty("ids", "ids", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MobileAppSettingMenuGroupTags?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    // The title name is written even when the value is null; the writer's serializeNulls setting
    // decides whether the pair appears in the output.
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("ids")
    listOfIntAdapter.toJson(writer, value.ids)
    writer.endObject()
  }
}
