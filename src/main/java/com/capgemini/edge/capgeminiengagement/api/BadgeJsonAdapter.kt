/*
 * Converts Badge to and from a JSON object with keys idBadge, idPicture, name and shortName. The
 * first three share one String adapter with the @FallbackEmptyString qualifier, and shortName uses
 * an unqualified String adapter. fromJson throws as soon as either adapter returns null, skips
 * unknown names, and overwrites a new Badge's "" defaults only for keys that were present. toJson
 * writes all four keys in that order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BadgeJsonAdapter(moshi: Moshi) : JsonAdapter<Badge>() {
  /**
   * The position of each name here is the branch number used in fromJson's when, so adding or
   * reordering names means renumbering those branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("idBadge", "idPicture", "name", "shortName")

  /**
   * One qualified adapter serves idBadge, idPicture and name; the qualifier is read by reflection
   * from this field's name, so the string must match the field name.
   */
  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(BadgeJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "idBadge")

  /**
   * shortName has no qualifier, so it gets a separate adapter without FallbackEmptyString
   * behaviour.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "shortName")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Badge").append(')')
      }

  override fun fromJson(reader: JsonReader): Badge {
    var idBadge: String? = null
    var idPicture: String? = null
    var name: String? = null
    var shortName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null from the adapter is turned into a JsonDataException that names the field and the
        // JSON path, so a parsed Badge never holds null in these non-null fields.
        0 -> idBadge = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("idBadge", "idBadge", reader)
        1 -> idPicture = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("idPicture", "idPicture", reader)
        2 -> name = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        // A null returned by the unqualified adapter for shortName also aborts the parse here.
        3 -> shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortName",
            "shortName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The locals stay null only for keys that never appeared, so for example {"name":"X"} yields a
    // Badge with name "X" and the other three fields left as "".
    return Badge().apply {
      this.idBadge = idBadge ?: this.idBadge
      this.idPicture = idPicture ?: this.idPicture
      this.name = name ?: this.name
      this.shortName = shortName ?: this.shortName
    }
  }

  override fun toJson(writer: JsonWriter, value: Badge?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idBadge")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idBadge)
    writer.name("idPicture")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idPicture)
    writer.name("name")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.name)
    writer.name("shortName")
    stringAdapter.toJson(writer, value.shortName)
    writer.endObject()
  }
}
