/*
 * Reads and writes Vote objects as JSON objects through Moshi, with one shared adapter for the
 * Date field and one for the String fields. fromJson streams the object's names and matches each
 * one against the options table by index. For every field it records the value and whether the key
 * appeared, and only after the whole object is read does it build the Vote. toJson writes the six
 * fields in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Date

class VoteJsonAdapter(moshi: Moshi) : JsonAdapter<Vote>() {
  /**
   * Positions 0 to 5 in this list are the branch numbers in fromJson's when, so reordering the
   * names requires renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("createdAt",
      "createdAtTS", "idContent", "idUser", "idUserContentReaction", "type")

  /**
   * Moshi has no built-in Date adapter, so the Moshi passed in must have one registered, or this
   * lookup throws during construction.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java, emptySet(),
      "createdAt")

  /**
   * One String adapter serves all five String fields; the third argument only names the field in
   * lookup error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "createdAtTS")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Vote").append(')')
  }

  override fun fromJson(reader: JsonReader): Vote {
    reader.beginObject()
    var createdAt: Date? = null
    // Each ...Set flag tells a key that was absent apart from one that was present with JSON null,
    // and the flags are used when the Vote is built below.
    var createdAtSet = false
    var idContent: String? = null
    var idContentSet = false
    var idUser: String? = null
    var idUserSet = false
    var idUserContentReaction: String? = null
    var idUserContentReactionSet = false
    var type: String? = null
    var typeSet = false
    var createdAtTS: String? = null
    var createdAtTSSet = false
    while (reader.hasNext()) {
      // selectName returns the index of a known name and -1 for any other name, which is then
      // skipped along with its value so unknown keys do not fail the read.
      when (reader.selectName(options)) {
        0 -> {
          createdAt = nullableDateAdapter.fromJson(reader)
          createdAtSet = true
        }
        1 -> {
          createdAtTS = nullableStringAdapter.fromJson(reader)
          createdAtTSSet = true
        }
        2 -> {
          idContent = nullableStringAdapter.fromJson(reader)
          idContentSet = true
        }
        3 -> {
          idUser = nullableStringAdapter.fromJson(reader) 
          idUserSet = true
        }
        4 -> {
          idUserContentReaction = nullableStringAdapter.fromJson(reader) 
          idUserContentReactionSet = true
        }
        5 -> {
          type = nullableStringAdapter.fromJson(reader) 
          typeSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Vote()
    // An absent key keeps the value Vote() starts with, and a present key, even a null one,
    // overwrites it; Vote's fields all start null, so either way the field is null here.
    result.createdAt = if (createdAtSet) createdAt else result.createdAt
    result.createdAtTS = if (createdAtTSSet) createdAtTS else result.createdAtTS
    result.idContent = if (idContentSet) idContent else result.idContent
    result.idUser = if (idUserSet) idUser else result.idUser
    result.idUserContentReaction = if (idUserContentReactionSet) idUserContentReaction else result.idUserContentReaction
    result.type = if (typeSet) type else result.type
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Vote?) {
    // A null input is rejected, so callers that need to write a nullable Vote must wrap the
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All six names are written every time; for null fields, whether the name stays in the output
    // depends on the writer's serializeNulls setting.
    writer.name("createdAt")
    nullableDateAdapter.toJson(writer, value_.createdAt)
    writer.name("createdAtTS")
    nullableStringAdapter.toJson(writer, value_.createdAtTS)
    writer.name("idContent")
    nullableStringAdapter.toJson(writer, value_.idContent)
    writer.name("idUser")
    nullableStringAdapter.toJson(writer, value_.idUser)
    writer.name("idUserContentReaction")
    nullableStringAdapter.toJson(writer, value_.idUserContentReaction)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
