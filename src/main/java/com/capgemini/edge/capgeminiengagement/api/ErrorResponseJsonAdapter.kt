/*
 * Reads and writes ErrorResponse JSON with Moshi. While reading, a bit mask records which
 * constructor parameters appeared in the JSON. The object is then built reflectively through the
 * constructor that takes (String, Int, DefaultConstructorMarker), which applies Kotlin defaults to
 * the parameters still marked. That constructor is looked up once and cached.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ErrorResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): ErrorResponse {
    var message: String? = null
    // Every bit set means every parameter uses its default; clearing bit 0 marks message as
    // supplied. For example, {} leaves -1, and {"message": null} gives -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // If threads race here, each may look up the constructor, but they all store the same one.
    val localConstructor = this.constructorRef ?:
        ErrorResponse::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        message,
        mask0,
        null) // DefaultConstructorMarker
  }

  override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
    requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<ErrorResponse>? = null
}
