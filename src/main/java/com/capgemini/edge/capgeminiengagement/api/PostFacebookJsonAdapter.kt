/*
 * Converts PostFacebook objects to and from JSON objects with the keys id, createdAt, message and
 * permalink, which map to the properties id, date, text and link. fromJson reads the keys in any
 * order into locals and records in a bitmask which optional keys appeared. It then builds the
 * object through a constructor found by reflection that takes that mask. toJson writes all four
 * keys in a fixed order, and both directions share the two string adapters made from the given
 * Moshi.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostFacebookJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostFacebook>() {
  /**
   * Looked up on the first decode and reused after that; it is volatile so other threads see it,
   * and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PostFacebook>? = null
  /**
   * The position in this list is the number selectName returns, so the branches in fromJson depend
   * on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "createdAt",
      "message", "permalink")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "date")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PostFacebook").append(')') }

  override fun fromJson(reader: JsonReader): PostFacebook {
    var id: String? = null
    var date: String? = null
    var text: String? = null
    var link: String? = null
    // All bits start set and each optional key found clears its own bit. For example, with only id
    // and message present the mask ends as 0xfffffffb, telling the constructor to use defaults for
    // date and link.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          // An explicit JSON null for id fails here, while an absent id fails only after the whole
          // object has been read.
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
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      localConstructorRef = PostFacebook::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    }
    // The trailing null fills the marker parameter; if a key repeats, its last value is the one
    // passed here.
    val result = localConstructorRef!!.newInstance(id, date, text, link, mask0, null)
    return result
  }

  /**
   * A null post is rejected rather than written as JSON null, while null properties are still
   * passed to the nullable adapter under their keys.
   */
  override fun toJson(writer: JsonWriter, facebook: PostFacebook?) {
    if (facebook == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, facebook.id)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, facebook.date)
    writer.name("message")
    nullableStringAdapter.toJson(writer, facebook.text)
    writer.name("permalink")
    nullableStringAdapter.toJson(writer, facebook.link)
    writer.endObject()
  }
}
