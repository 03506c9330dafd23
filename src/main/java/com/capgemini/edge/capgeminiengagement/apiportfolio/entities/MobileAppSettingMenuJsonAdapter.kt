/*
 * Converts MobileAppSettingMenu to and from JSON with Moshi; its groups list goes through Moshi's
 * adapter for MobileAppSettingMenuGroup. fromJson gathers seven fields from the object's keys and
 * requires title and type. It also records in mask0 which of color and icon were present. It then
 * builds the menu through a constructor found by reflection that takes those values plus the mask,
 * so an absent color or icon takes the class's declared default instead of null. toJson writes all
 * seven names in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MobileAppSettingMenuJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MobileAppSettingMenu>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "stringValue", "title",
      "type", "color", "icon", "groups")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "stringValue")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableListOfMobileAppSettingMenuGroupAdapter: JsonAdapter<List<MobileAppSettingMenuGroup>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MobileAppSettingMenuGroup::class.java), emptySet(), "groups")

  /**
   * Holds the constructor once it has been looked up; volatile, so other threads see it once it is
   * set. Two threads racing can both look it up, which only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MobileAppSettingMenu>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MobileAppSettingMenu").append(')') }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): MobileAppSettingMenu {
    var id: Int? = null
    var stringValue: String? = null
    var title: String? = null
    var type: String? = null
    var color: String? = null
    var icon: String? = null
    var groups: List<MobileAppSettingMenuGroup>? = null
    // Cleared bits mark the defaulted parameters that were present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> stringValue = nullableStringAdapter.fromJson(reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        4 -> {
          color = nullableStringAdapter.fromJson(reader)
          // Clears bit 4 (value 16), which is color's position among the constructor parameters
          // when id counts as 0, so -1 becomes 0xffffffef. An explicit null color still clears the
          // bit, so null is passed instead of the default.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          icon = nullableStringAdapter.fromJson(reader)
          // Clears bit 5 (value 32) for icon; when both color and icon are present, mask0 ends as
          // 0xffffffcf.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> groups = nullableListOfMobileAppSettingMenuGroupAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("DEPRECATION")
    val localConstructor: Constructor<MobileAppSettingMenu> = this.constructorRef ?:
        MobileAppSettingMenu::class.java.getDeclaredConstructor(Integer::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // The final null fills the marker parameter. Title and type are checked as the arguments are
    // built, so a missing one throws missingProperty before any instance is made.
    return localConstructor.newInstance(id, stringValue, title ?: throw
        Util.missingProperty("title", "title", reader), type ?: throw
        Util.missingProperty("type", "type", reader), color, icon, groups, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: MobileAppSettingMenu?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("stringValue")
    nullableStringAdapter.toJson(writer, value.stringValue)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value.color)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.icon)
    writer.name("groups")
    nullableListOfMobileAppSettingMenuGroupAdapter.toJson(writer, value.groups)
    writer.endObject()
  }
}
