/*
 * Converts PartnersGroupHeader to and from a JSON object whose only key is company-partner-text.
 * Unlike the nullable adapters beside it, this value is required. fromJson fails on an explicit
 * null and on a missing key, so a returned header always holds a string. toJson writes the single
 * key back.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PartnersGroupHeaderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PartnersGroupHeader>() {
  private val options: JsonReader.Options = JsonReader.Options.of("company-partner-text")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "header")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PartnersGroupHeader").append(')') }

  override fun fromJson(reader: JsonReader): PartnersGroupHeader {
    var header: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here, and the error names both the property and its JSON
          // key.
          header = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header",
              "company-partner-text", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // header is null here only when the key never appeared; for example, input {} throws
    // missingProperty.
    return PartnersGroupHeader(header ?: throw Util.missingProperty("header", "company-partner-text", reader))
  }

  override fun toJson(writer: JsonWriter, value: PartnersGroupHeader?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company-partner-text")
    stringAdapter.toJson(writer, value.header)
    writer.endObject()
  }
}
