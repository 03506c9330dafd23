/*
 * Reads and writes the nested VideoEmbedded object, whose JSON keys are capitalised: Content maps
 * to content, File to file and VideoThumbnail to videoThumbnail. Names are matched by index
 * against an option table, and values go through two plain Moshi adapters built once in the
 * constructor. The result is a default-constructed object with only the keys actually present
 * copied onto it.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Video_VideoEmbeddedJsonAdapter(moshi: Moshi) : JsonAdapter<Video.VideoEmbedded>() {
  /**
   * Indices 0, 1 and 2 are the branches in fromJson; matching is exact, so lowercase keys fall
   * through to -1 and are skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Content",
      "File",
      "VideoThumbnail")

  private val nullableContentAdapter: JsonAdapter<Content?> = moshi.adapter<Content?>(Content::class.java,
      emptySet(), "content")

  private val nullableFileAdapter: JsonAdapter<File?> = moshi.adapter<File?>(File::class.java,
      emptySet(), "file")

  override fun toString(): String {
    // 41 is 21 characters for GeneratedJsonAdapter( plus 19 for Video.VideoEmbedded plus 1 for the
    // parenthesis.
    return StringBuilder(41).apply { append("GeneratedJsonAdapter(");
        append("Video.VideoEmbedded"); append(')') }.toString()
  }

  override fun fromJson(reader: JsonReader): Video.VideoEmbedded {
    var contentSet = false
    var vIdeoThumbnailSet = false
    var filesSet = false

    var content: Content? = null
    var files: File? = null
    var vIdeoThumbnail: File? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = nullableContentAdapter.fromJson(reader)
          contentSet = true
        }
        1 -> {
          files = nullableFileAdapter.fromJson(reader)
          filesSet = true
        }
        2 -> {
          // File and VideoThumbnail share one File adapter; only the local and its flag differ.
          vIdeoThumbnail = nullableFileAdapter.fromJson(reader)
          vIdeoThumbnailSet = true
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit null replaces the default because its flag is set, while an absent key leaves
    // the default untouched.
    return Video.VideoEmbedded().apply {
      this.content = if (contentSet) content else this.content
      this.file = if (filesSet) files else this.file
      this.videoThumbnail = if (vIdeoThumbnailSet) vIdeoThumbnail else this.videoThumbnail
    }
  }

  override fun toJson(writer: JsonWriter, value: Video.VideoEmbedded?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all three capitalised keys in a fixed order on every call.
    writer.beginObject()
    writer.name("Content")
    nullableContentAdapter.toJson(writer, value.content)
    writer.name("File")
    nullableFileAdapter.toJson(writer, value.file)
    writer.name("VideoThumbnail")
    nullableFileAdapter.toJson(writer, value.videoThumbnail)
    writer.endObject()
  }
}
