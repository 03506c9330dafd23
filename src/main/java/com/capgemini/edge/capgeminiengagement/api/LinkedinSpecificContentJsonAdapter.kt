/*
 * Converts LinkedinSpecificContent to and from a JSON object whose only known key is
 * com.linkedin.ugc.ShareContent, holding the nested share content. Other keys are skipped.
 * fromJson builds a default instance via a cached reflective constructor, then replaces
 * shareContent if the key was read. toJson writes that single key through the LinkedinShareContent
 * adapter.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LinkedinSpecificContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<LinkedinSpecificContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("com.linkedin.ugc.ShareContent")

  private val linkedinShareContentAdapter: JsonAdapter<LinkedinShareContent> =
      moshi.adapter(LinkedinShareContent::class.java, emptySet(), "shareContent")

  @Volatile
  private var constructorRef: Constructor<LinkedinSpecificContent>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("LinkedinSpecificContent").append(')')
  }

  override fun fromJson(reader: JsonReader): LinkedinSpecificContent {
    var shareContent: LinkedinShareContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The error names both the Kotlin property and the JSON key, since they differ here.
        0 -> shareContent = linkedinShareContentAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("shareContent", "com.linkedin.ugc.ShareContent", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor = constructorRef ?:
        LinkedinSpecificContent::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // Built with empty content and linkUrl. The default shareContent this creates is dropped
    // whenever the key was present.
    val instance = localConstructor.newInstance(
        null, // content
        null, // linkUrl
        -1, // default-argument mask: use defaults for all parameters
        null)
    instance.shareContent = shareContent ?: instance.shareContent
    return instance
  }

  override fun toJson(writer: JsonWriter, value: LinkedinSpecificContent?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("com.linkedin.ugc.ShareContent")
    linkedinShareContentAdapter.toJson(writer, value.shareContent)
    writer.endObject()
  }
}
