/*
 * Converts a ContactConnection to and from a JSON object that holds one required integer under the
 * key "contact". Reading matches keys against a prebuilt name table and decodes the value with an
 * Int adapter taken from the Moshi instance. Writing emits the same single key, so the two
 * directions round-trip.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactConnectionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContactConnection>() {
  /**
   * selectName returns 0 for "contact" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contact")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "contactId")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ContactConnection").append(')') }

  override fun fromJson(reader: JsonReader): ContactConnection {
    var contactId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, while a missing key fails after
        // the loop with missingProperty. If the key repeats, the last value wins.
        0 -> contactId = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("contactId", "contact", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ContactConnection(
        contactId = contactId ?: throw Util.missingProperty("contactId", "contact", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ContactConnection?) {
    // Null is rejected rather than written, so callers that need null output must wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contact")
    intAdapter.toJson(writer, value.contactId)
    writer.endObject()
  }
}
