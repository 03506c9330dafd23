/*
 * Reads and writes a PortfolioIdeaFile as a JSON object with five string keys. The options table
 * and two qualified string adapters are built once per instance and serve both directions.
 * fromJson gathers values into locals and copies them onto a new instance only after the whole
 * object has been read.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PortfolioIdeaFileJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortfolioIdeaFile>() {
  /**
   * selectName returns an index into this list, so its order must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("file_name", "file_size",
      "file_type", "id", "url")

  /**
   * The qualifier is read back from this field by its name, so renaming the field without changing
   * the string drops the qualifier.
   */
  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(PortfolioIdeaFileJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "fileName")

  @FallbackEmptyString
  private val nullableStringAtFallbackEmptyStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(PortfolioIdeaFileJsonAdapter::class.java,
      "nullableStringAtFallbackEmptyStringAdapter"), "id")

  /**
   * 39 is the exact length of the result: 21 characters of prefix, 17 of type name and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PortfolioIdeaFile").append(')') }

  override fun fromJson(reader: JsonReader): PortfolioIdeaFile {
    reader.beginObject()
    var fileName: String? = null
    var fileSize: String? = null
    var fileType: String? = null
    var id: String? = null
    // id may be null on purpose, so this flag records whether its key appeared at all.
    var id_set: Boolean = false
    var url: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped, name and value, so the next read starts at a key.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null here fails, and a repeated key keeps its last value.
        0 -> fileName = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("fileName", "file_name", reader)
        1 -> fileSize = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("fileSize", "file_size", reader)
        2 -> fileType = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("fileType", "file_type", reader)
        3 -> {
          id = nullableStringAtFallbackEmptyStringAdapter.fromJson(reader)
          id_set = true
        }
        4 -> url = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("url", "url", reader)
      }
    }
    reader.endObject()
    // Absent keys keep the constructor's value, while id is overwritten, even with null, whenever
    // its key appeared.
    return PortfolioIdeaFile().apply {
      this.fileName = fileName ?: this.fileName
      this.fileSize = fileSize ?: this.fileSize
      this.fileType = fileType ?: this.fileType
      this.id = if (id_set) id else this.id
      this.url = url ?: this.url
    }
  }

  override fun toJson(writer: JsonWriter, value: PortfolioIdeaFile?) {
    // Null is refused here, so wrap the adapter with nullSafe() to write a JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("file_name")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.fileName)
    writer.name("file_size")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.fileSize)
    writer.name("file_type")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.fileType)
    writer.name("id")
    nullableStringAtFallbackEmptyStringAdapter.toJson(writer, value.id)
    writer.name("url")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
