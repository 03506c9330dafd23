/*
 * Converts ContentHistory to and from a JSON object with Moshi. Each property is handed to a
 * nullable ChangeType, Date or String adapter, and all three are obtained from the Moshi instance
 * at construction. Reading matches names against a fixed option list and keeps a value plus a
 * was-seen flag for each property. It skips unknown names, then builds a new object and copies in
 * only the values that were seen. Writing emits all seven properties in a fixed order, including
 * nulls.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Date

class ContentHistoryJsonAdapter(moshi: Moshi) : JsonAdapter<ContentHistory>() {
  /**
   * The position in this list drives the when branches in fromJson: position 0 is changeType and
   * position 6 is updatedAt. Adding or reordering names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("changeType", "createdAt",
      "historyChangeText", "idAdmin", "idContent", "idContentHistory", "updatedAt")

  private val nullableChangeTypeAdapter: JsonAdapter<ContentHistory.ChangeType?> =
      moshi.adapter(ContentHistory.ChangeType::class.java, emptySet(), "changeType")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  /**
   * One String adapter serves all four string properties: historyChangeText, idAdmin, idContent
   * and idContentHistory.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "historyChangeText")

  override fun toString(): String = "GeneratedJsonAdapter(" + "ContentHistory" + ")"

  override fun fromJson(reader: JsonReader): ContentHistory {
    var changeType: ContentHistory.ChangeType? = null
    // Each Set flag separates a property sent as JSON null, which overwrites the default, from one
    // that never appeared, which leaves the default in place.
    var changeTypeSet = false
    var createdAt: Date? = null
    var createdAtSet = false
    var historyChangeText: String? = null
    var historyChangeTextSet = false
    var idAdmin: String? = null
    var idAdminSet = false
    var idContent: String? = null
    var idContentSet = false
    var idContentHistory: String? = null
    var idContentHistorySet = false
    var updatedAt: Date? = null
    var updatedAtSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the option index on a match and -1 for any other name. The -1 case must
      // call both skipName and skipValue so the reader lands on the next name.
      when (reader.selectName(options)) {
        0 -> {
          changeType = nullableChangeTypeAdapter.fromJson(reader)
          changeTypeSet = true
        }
        1 -> {
          createdAt = nullableDateAdapter.fromJson(reader)
          createdAtSet = true
        }
        2 -> {
          historyChangeText = nullableStringAdapter.fromJson(reader)
          historyChangeTextSet = true
        }
        3 -> {
          idAdmin = nullableStringAdapter.fromJson(reader)
          idAdminSet = true
        }
        4 -> {
          idContent = nullableStringAdapter.fromJson(reader)
          idContentSet = true
        }
        5 -> {
          idContentHistory = nullableStringAdapter.fromJson(reader)
          idContentHistorySet = true
        }
        6 -> {
          updatedAt = nullableDateAdapter.fromJson(reader)
          updatedAtSet = true
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    val result = ContentHistory().apply {
      // Each assignment keeps the constructor default unless the name was seen. So
      // {"changeType":null} sets null, while an absent key keeps the default. If a key appears
      // twice, the later value wins.
      this.changeType = if (changeTypeSet) changeType else this.changeType
      this.createdAt = if (createdAtSet) createdAt else this.createdAt
      this.historyChangeText = if (historyChangeTextSet) historyChangeText else this.historyChangeText
      this.idAdmin = if (idAdminSet) idAdmin else this.idAdmin
      this.idContent = if (idContentSet) idContent else this.idContent
      this.idContentHistory = if (idContentHistorySet) idContentHistory else this.idContentHistory
      this.updatedAt = if (updatedAtSet) updatedAt else this.updatedAt
    }

    return result
  }

  override fun toJson(writer: JsonWriter, value: ContentHistory?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Null property values are still written out as explicit JSON nulls, because every delegate
    // adapter here is nullable.
    writer.beginObject()
    writer.name("changeType")
    nullableChangeTypeAdapter.toJson(writer, value.changeType)
    writer.name("createdAt")
    nullableDateAdapter.toJson(writer, value.createdAt)
    writer.name("historyChangeText")
    nullableStringAdapter.toJson(writer, value.historyChangeText)
    writer.name("idAdmin")
    nullableStringAdapter.toJson(writer, value.idAdmin)
    writer.name("idContent")
    nullableStringAdapter.toJson(writer, value.idContent)
    writer.name("idContentHistory")
    nullableStringAdapter.toJson(writer, value.idContentHistory)
    writer.name("updatedAt")
    nullableDateAdapter.toJson(writer, value.updatedAt)
    writer.endObject()
  }
}
