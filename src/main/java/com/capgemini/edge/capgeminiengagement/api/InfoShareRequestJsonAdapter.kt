/*
 * Reads and writes InfoShareRequest as a JSON object with the keys idContent and ids, using Moshi
 * delegates for String and List<String>. Both values go straight into the constructor, so each
 * must be present and non-null.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class InfoShareRequestJsonAdapter(moshi: Moshi) : JsonAdapter<InfoShareRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("idContent", "ids")
  /**
   * Delegates are created once per adapter and reused for every read and write.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "idContent")
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "ids")

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("InfoShareRequest").append(')')
  }

  /**
   * Unknown keys are skipped. A JSON null for either key throws unexpectedNull inside the loop.
   */
  override fun fromJson(reader: JsonReader): InfoShareRequest {
    reader.beginObject()
    var idContent: String? = null
    var ids: List<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          idContent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idContent",
              "idContent", reader)
        }
        1 -> {
          ids = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ids", "ids",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the JSON throws missingProperty here. For example, {"idContent":"a"}
    // fails because ids is absent.
    return InfoShareRequest(
        idContent = idContent ?: throw Util.missingProperty("idContent", "idContent", reader),
        ids = ids ?: throw Util.missingProperty("ids", "ids", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: InfoShareRequest?) {
    Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("idContent")
    stringAdapter.toJson(writer, value!!.idContent)
    writer.name("ids")
    listOfStringAdapter.toJson(writer, value.ids)
    writer.endObject()
  }
}
