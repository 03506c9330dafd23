/*
 * Converts JSON objects to and from PostLinkedIn, reading "createdAt" into date and "permalink"
 * into link. fromJson records in a bit mask which optional properties appeared. It passes that
 * mask to the Kotlin defaults constructor, which is found by reflection and cached, so absent keys
 * take the defaults declared in PostLinkedIn.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PostLinkedInJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostLinkedIn>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "createdAt", "text",
      "permalink")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "date")

  /**
   * Volatile so that a constructor stored by one thread is visible to the others; concurrent first
   * calls may each look it up before one is cached.
   */
  @Volatile
  private var constructorRef: Constructor<PostLinkedIn>? = null

  /**
   * 34 is the length of "GeneratedJsonAdapter(PostLinkedIn)": 21 characters of prefix, 12 for the
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("PostLinkedIn").append(')') }

  override fun fromJson(reader: JsonReader): PostLinkedIn {
    var id: String? = null
    var date: String? = null
    var text: String? = null
    var link: String? = null
    // All bits start set: bit 1 stands for date, bit 2 for text and bit 3 for link. Reading only
    // "id" and "text" clears bit 2 and leaves mask0 at 0xfffffffb, so date and link fall back to
    // their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          // An explicit null id throws here; a missing id throws later, at construction, through
          // missingProperty.
          if (id == null) {
              throw Util.unexpectedNull("id", "id", reader)
          }

        }
        1 -> {
          date = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          link = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic defaults constructor applies default values for the properties whose mask bit is still set.
    val localConstructor: Constructor<PostLinkedIn> = this.constructorRef ?:
        PostLinkedIn::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the DefaultConstructorMarker parameter, and mask0 tells the
    // constructor which arguments to replace with defaults.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        date,
        text,
        link,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: PostLinkedIn?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, value.date)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("permalink")
    nullableStringAdapter.toJson(writer, value.link)
    writer.endObject()
  }
}
