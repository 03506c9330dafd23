/*
 * Converts GPortExternalFileMeta objects to and from JSON with Moshi, using one nullable string
 * adapter for all five properties. fromJson collects values and presence flags while scanning
 * keys, then fills a newly constructed instance. toJson writes the five keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * class GPortExternalFileMetaJsonAdapter : JsonAdapter<GPortExternalFileMeta>()
 * ```
 *
 * JsonAdapter for [GPortExternalFileMeta].
 */
class GPortExternalFileMetaJsonAdapter(moshi: Moshi) : JsonAdapter<GPortExternalFileMeta>() {
  /**
   * The indexes from selectName follow this order. Two keys differ from their property names:
   * file_URL feeds fileURL and mime_type feeds mime.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ext",
      "file_URL",
      "filename",
      "filesize",
      "mime_type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "ext")

  /**
   * 43 is 21 characters for the prefix, 21 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("GPortExternalFileMeta").append(')')
  }

  override fun fromJson(reader: JsonReader): GPortExternalFileMeta {
    reader.beginObject()
    var ext: String? = null
    var fileURL: String? = null
    var filename: String? = null
    var filesize: String? = null
    var mime: String? = null

    // A flag turns true when its key appears, even with a null value. So {"ext": null} overwrites
    // the default ext, while a missing ext key keeps it.
    var extSet = false
    var fileURLSet = false
    var filenameSet = false
    var filesizeSet = false
    var mimeSet = false

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ext = nullableStringAdapter.fromJson(reader)
          extSet = true
        }
        1 -> {
          fileURL = nullableStringAdapter.fromJson(reader)
          fileURLSet = true
        }
        2 -> {
          filename = nullableStringAdapter.fromJson(reader)
          filenameSet = true
        }
        3 -> {
          filesize = nullableStringAdapter.fromJson(reader)
          filesizeSet = true
        }
        4 -> {
          mime = nullableStringAdapter.fromJson(reader)
          mimeSet = true
        }
        -1 -> {
          // Unrecognized keys are dropped along with their values, however deeply those values are
          // nested.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return GPortExternalFileMeta().apply {
      this.ext = if (extSet) ext else this@apply.ext
      this.fileURL = if (fileURLSet) fileURL else this@apply.fileURL
      this.filename = if (filenameSet) filename else this@apply.filename
      this.filesize = if (filesizeSet) filesize else this@apply.filesize
      this.mime = if (mimeSet) mime else this@apply.mime
    }
  }

  override fun toJson(writer: JsonWriter, meta: GPortExternalFileMeta?) {
    // Null input is refused; wrap with nullSafe() to write null.
    if (meta == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ext")
    nullableStringAdapter.toJson(writer, meta.ext)
    writer.name("file_URL")
    nullableStringAdapter.toJson(writer, meta.fileURL)
    writer.name("filename")
    nullableStringAdapter.toJson(writer, meta.filename)
    writer.name("filesize")
    nullableStringAdapter.toJson(writer, meta.filesize)
    writer.name("mime_type")
    nullableStringAdapter.toJson(writer, meta.mime)
    writer.endObject()
  }
}
