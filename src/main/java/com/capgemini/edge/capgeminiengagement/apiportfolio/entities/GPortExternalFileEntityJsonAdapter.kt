/*
 * Converts GPortExternalFileEntity objects to and from JSON objects with Moshi. fromJson reads
 * keys in any order into local variables and notes which optional keys appeared. It then builds
 * the entity with its no-argument constructor and copies over only the values that were present.
 * toJson writes all eight keys in a fixed order. Nested values, strings and meta each go through a
 * delegate adapter taken from the Moshi instance at construction.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * class GPortExternalFileEntityJsonAdapter : JsonAdapter<GPortExternalFileEntity>()
 * ```
 *
 * JsonAdapter for [GPortExternalFileEntity].
 */
class GPortExternalFileEntityJsonAdapter(moshi: Moshi) : JsonAdapter<GPortExternalFileEntity>() {
  /**
   * The order of these keys fixes the indexes that selectName returns, so it must match the
   * branches in fromJson. The JSON key "link" feeds the fileLink property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content",
      "excerpt",
      "link",
      "id",
      "meta",
      "status",
      "title",
      "type")

  private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> =
      moshi.adapter(RenderedString::class.java, emptySet(), "content")

  /**
   * This one nullable string adapter serves link, status and type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "fileLink")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableGPortExternalFileMetaAdapter: JsonAdapter<GPortExternalFileMeta?> =
      moshi.adapter(GPortExternalFileMeta::class.java, emptySet(), "meta")

  /**
   * The capacity of 45 is the exact length of the result: 21 characters for
   * "GeneratedJsonAdapter(", 23 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("GPortExternalFileEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): GPortExternalFileEntity {
    reader.beginObject()
    var content: RenderedString? = null
    var excerpt: RenderedString? = null
    var fileLink: String? = null
    var id: Int? = null
    var meta: GPortExternalFileMeta? = null
    var status: String? = null
    var title: RenderedString? = null
    var type: String? = null

    // These flags tell an absent key apart from an explicit null. For example, {"title": null}
    // sets title to null, while {} leaves whatever value the constructor assigned. id has no flag
    // because a null is never stored for it.
    var contentSet = false
    var excerptSet = false
    var linkSet = false
    var metaSet = false
    var statusSet = false
    var titleSet = false
    var typeSet = false

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = nullableRenderedStringAdapter.fromJson(reader)
          contentSet = true
        }
        1 -> {
          excerpt = nullableRenderedStringAdapter.fromJson(reader)
          excerptSet = true
        }
        2 -> {
          fileLink = nullableStringAdapter.fromJson(reader)
          linkSet = true
        }
        3 -> {
          // A null result for id fails with Moshi's unexpected-null exception instead of being
          // stored.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        4 -> {
          meta = nullableGPortExternalFileMetaAdapter.fromJson(reader)
          metaSet = true
        }
        5 -> {
          status = nullableStringAdapter.fromJson(reader)
          statusSet = true
        }
        6 -> {
          title = nullableRenderedStringAdapter.fromJson(reader)
          titleSet = true
        }
        7 -> {
          type = nullableStringAdapter.fromJson(reader)
          typeSet = true
        }
        -1 -> {
          // Keys not in options give -1. Both the name and the value must be skipped so that the
          // reader lands on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The entity is created empty and then filled, so every absent key, id included, keeps the
    // default its constructor set.
    return GPortExternalFileEntity().apply {
      this.content = if (contentSet) content else this@apply.content
      this.excerpt = if (excerptSet) excerpt else this@apply.excerpt
      this.fileLink = if (linkSet) fileLink else this@apply.fileLink
      this.id = id ?: this@apply.id
      this.meta = if (metaSet) meta else this@apply.meta
      this.status = if (statusSet) status else this@apply.status
      this.title = if (titleSet) title else this@apply.title
      this.type = if (typeSet) type else this@apply.type
    }
  }

  override fun toJson(writer: JsonWriter, entity: GPortExternalFileEntity?) {
    // A null entity is refused; callers that need null output must wrap this adapter with
    // nullSafe().
    if (entity == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is handed to its adapter, null or not, under the same JSON names that
    // fromJson accepts, including link for fileLink.
    writer.beginObject()
    writer.name("content")
    nullableRenderedStringAdapter.toJson(writer, entity.content)
    writer.name("excerpt")
    nullableRenderedStringAdapter.toJson(writer, entity.excerpt)
    writer.name("link")
    nullableStringAdapter.toJson(writer, entity.fileLink)
    writer.name("id")
    intAdapter.toJson(writer, entity.id)
    writer.name("meta")
    nullableGPortExternalFileMetaAdapter.toJson(writer, entity.meta)
    writer.name("status")
    nullableStringAdapter.toJson(writer, entity.status)
    writer.name("title")
    nullableRenderedStringAdapter.toJson(writer, entity.title)
    writer.name("type")
    nullableStringAdapter.toJson(writer, entity.type)
    writer.endObject()
  }
}
