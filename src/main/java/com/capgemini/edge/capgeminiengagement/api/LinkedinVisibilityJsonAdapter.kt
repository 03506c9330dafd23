/*
 * Converts LinkedinVisibility to and from a JSON object holding the single key
 * com.linkedin.ugc.MemberNetworkVisibility. The class has a no-argument constructor, so fromJson
 * creates it directly with no reflective constructor cache. It then copies in the value read, if
 * there was one.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LinkedinVisibilityJsonAdapter(moshi: Moshi) :
    JsonAdapter<LinkedinVisibility>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("com.linkedin.ugc.MemberNetworkVisibility")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "visibility")

  /**
   * 40 is a 21-character prefix plus the 18-character type name plus one closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("LinkedinVisibility").append(')')
  }

  override fun fromJson(reader: JsonReader): LinkedinVisibility {
    var visibility: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null is rejected. An absent key leaves the value PUBLIC, and a repeated key
        // keeps the last value read.
        0 -> visibility = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("visibility", "com.linkedin.ugc.MemberNetworkVisibility",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LinkedinVisibility().apply {
      this.visibility = visibility ?: this.visibility
    }
  }

  override fun toJson(writer: JsonWriter, value: LinkedinVisibility?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("com.linkedin.ugc.MemberNetworkVisibility")
    stringAdapter.toJson(writer, value.visibility)
    writer.endObject()
  }
}
