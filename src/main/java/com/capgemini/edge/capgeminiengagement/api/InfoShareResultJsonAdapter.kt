/*
 * Maps InfoShareResult to and from a JSON object with the single key result. Reading creates the
 * object through its no-arg constructor and assigns result only when the key appeared, so an
 * absent key leaves 0. Writing always emits the key.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class InfoShareResultJsonAdapter(moshi: Moshi) : JsonAdapter<InfoShareResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")
  /**
   * The qualifier set is read from this field's annotations, so the string literal must name this
   * field.
   */
  @FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      Types.getFieldJsonQualifierAnnotations(javaClass, "intAtFallbackZeroAdapter"), "result")

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("InfoShareResult").append(')')
  }

  override fun fromJson(reader: JsonReader): InfoShareResult {
    reader.beginObject()
    var result: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws rather than falling back to 0; only a missing key keeps
          // the default.
          result = intAtFallbackZeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
              "result", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return InfoShareResult().apply {
        if (result != null) this.result = result
    }
  }

  override fun toJson(writer: JsonWriter, value: InfoShareResult?) {
    Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("result")
    intAtFallbackZeroAdapter.toJson(writer, value!!.result)
    writer.endObject()
  }
}
