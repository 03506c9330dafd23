/*
 * Converts GPortWorldReportEntity to and from JSON with Moshi. Every property is nullable and
 * passed straight to the constructor, so fromJson needs no presence flags: any key that is absent
 * or null leaves its argument null. title, excerpt and content share one adapter for their common
 * wrapper type, and meta uses its own delegate.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * class GPortWorldReportEntityJsonAdapter : JsonAdapter<GPortWorldReportEntity>()
 * ```
 *
 * JsonAdapter for [GPortWorldReportEntity].
 */
class GPortWorldReportEntityJsonAdapter(moshi: Moshi) : JsonAdapter<GPortWorldReportEntity>() {
  /**
   * selectName returns indexes in this order, and the when branches in fromJson rely on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "title",
      "excerpt",
      "meta",
      "content")

  /**
   * javaObjectType requests the boxed Integer adapter, which accepts a JSON null for id where the
   * primitive int adapter would fail.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableGPortWorldReportEntityContentAdapter:
      JsonAdapter<GPortWorldReportEntityContent?> = moshi.adapter(GPortWorldReportEntityContent::class.java,
      emptySet(), "title")

  private val nullableGPortWorldReportEntityMetaAdapter: JsonAdapter<GPortWorldReportEntityMeta?> =
      moshi.adapter(GPortWorldReportEntityMeta::class.java, emptySet(), "meta")

  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("GPortWorldReportEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): GPortWorldReportEntity {
    reader.beginObject()
    var id: Int? = null
    var title: GPortWorldReportEntityContent? = null
    var excerpt: GPortWorldReportEntityContent? = null
    var meta: GPortWorldReportEntityMeta? = null
    var content: GPortWorldReportEntityContent? = null
    // If a key repeats, its last occurrence wins, because each branch simply reassigns its local
    // variable.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> title = nullableGPortWorldReportEntityContentAdapter.fromJson(reader)
        2 -> excerpt = nullableGPortWorldReportEntityContentAdapter.fromJson(reader)
        3 -> meta = nullableGPortWorldReportEntityMetaAdapter.fromJson(reader)
        4 -> content = nullableGPortWorldReportEntityContentAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys and their values are skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GPortWorldReportEntity(
        id = id,
        title = title,
        excerpt = excerpt,
        meta = meta,
        content = content
    )
  }

  override fun toJson(writer: JsonWriter, entity: GPortWorldReportEntity?) {
    // Null input is refused; nullSafe() is needed to write null.
    if (entity == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The five keys are written in the same order as options.
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, entity.id)
    writer.name("title")
    nullableGPortWorldReportEntityContentAdapter.toJson(writer, entity.title)
    writer.name("excerpt")
    nullableGPortWorldReportEntityContentAdapter.toJson(writer, entity.excerpt)
    writer.name("meta")
    nullableGPortWorldReportEntityMetaAdapter.toJson(writer, entity.meta)
    writer.name("content")
    nullableGPortWorldReportEntityContentAdapter.toJson(writer, entity.content)
    writer.endObject()
  }
}
