/*
 * Converts MobileAppSettingMenuGroup to and from a JSON object with Moshi. The constructor fetches
 * one child adapter per field type from the given Moshi instance, so these lookups happen once per
 * adapter. fromJson matches each key against options by index and keeps each value in a local. It
 * builds the group only after endObject, once it can check that title and type were both seen.
 * toJson writes all four names in a fixed order and hands each value to the same child adapters.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobileAppSettingMenuGroupJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MobileAppSettingMenuGroup>() {
  /**
   * Positions 0 to 3 here are the branch numbers in fromJson's when, so reordering or adding names
   * must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "type", "tags",
      "tagGroup")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableListOfMobileAppSettingMenuGroupTagsAdapter: JsonAdapter<List<MobileAppSettingMenuGroupTags>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MobileAppSettingMenuGroupTags::class.java), emptySet(), "tags")

  /**
   * The boxed Integer type lets a JSON null be read and kept as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tagGroup")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MobileAppSettingMenuGroup").append(')') }

  override fun fromJson(reader: JsonReader): MobileAppSettingMenuGroup {
    var title: String? = null
    var type: String? = null
    var tags: List<MobileAppSettingMenuGroupTags>? = null
    var tagGroup: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null title fails here with unexpectedNull, while a missing title fails later
        // with missingProperty. If a key repeats, the last value wins.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        // An absent tags key and a null one both leave tags null.
        2 -> tags = nullableListOfMobileAppSettingMenuGroupTagsAdapter.fromJson(reader)
        3 -> tagGroup = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MobileAppSettingMenuGroup(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        tags = tags,
        tagGroup = tagGroup
    )
  }

  override fun toJson(writer: JsonWriter, value: MobileAppSettingMenuGroup?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("tags")
    nullableListOfMobileAppSettingMenuGroupTagsAdapter.toJson(writer, value.tags)
    writer.name("tagGroup")
    nullableIntAdapter.toJson(writer, value.tagGroup)
    writer.endObject()
  }
}
