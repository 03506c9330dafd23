/*
 * Unwraps a backend response object by reading only its _embedded key into an ApiEntityTemplate,
 * and writes it back as an object with that single key.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

/**
 * [JsonAdapter] for [ApiEntityTemplate] class.
 *
 */
internal class ApiEntityTemplateJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<ApiEntityTemplate<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("_embedded")

  /**
   * types[0] is the concrete type argument for T, supplied when Moshi builds this adapter for a
   * parameterized ApiEntityTemplate.
   */
  private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter<T>(types[0], emptySet(), "embedded")

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("ApiEntityTemplate").append(')')
  }

  override fun fromJson(reader: JsonReader): ApiEntityTemplate<T> {
    reader.beginObject()
    var embedded: T? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> embedded = tNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("embedded",
            "_embedded", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A present but null _embedded fails above as an unexpected null, while an absent one fails
    // here as a missing property; in both cases no template is built.
    return ApiEntityTemplate<T>(embedded ?: throw Util.missingProperty("embedded", "_embedded", reader))
  }

  override fun toJson(writer: JsonWriter, value_: ApiEntityTemplate<T>?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_embedded")
    tNullableAnyAdapter.toJson(writer, value_.embedded)
    writer.endObject()
  }
}
