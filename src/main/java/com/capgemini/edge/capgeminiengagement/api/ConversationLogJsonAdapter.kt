/*
 * Reads and writes ConversationLog as a flat JSON object of eight keys: seven strings and the
 * integer id. fromJson buffers each recognized value in a local nullable variable and skips
 * unknown keys. It then creates a ConversationLog with its no-argument constructor and copies over
 * only the values that were present, so absent keys keep the class defaults. Every string goes
 * through one shared adapter qualified with FallbackEmptyString, and id goes through one qualified
 * with FallbackZero. toJson writes all eight keys in alphabetical order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConversationLogJsonAdapter(moshi: Moshi) : JsonAdapter<ConversationLog>() {

  private val options: JsonReader.Options = JsonReader.Options.of("author", "date", "id",
      "idConversation", "message", "messageJSON", "microtime", "user")

  /**
   * The qualifier set is read back from this field's own annotations by its name string, so
   * renaming the field without updating the string breaks the lookup.
   */
  @FallbackEmptyString()
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(ConversationLogJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "author")

  @FallbackZero()
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java,
      Types.getFieldJsonQualifierAnnotations(ConversationLogJsonAdapter::class.java,
      "intAtFallbackZeroAdapter"), "id")

  /**
   * Capacity 37 is the length of the result: 21 for the prefix, 15 for ConversationLog, 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ConversationLog").append(')')
  }

  override fun fromJson(reader: JsonReader): ConversationLog {
    var author: String? = null
    var date: String? = null
    // Nullable so that null means the key never appeared, which is distinct from a parsed 0.
    var id: Int? = null
    var idConversation: String? = null
    var message: String? = null
    var messageJSON: String? = null
    var microtime: String? = null
    var user: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null from the qualified adapter aborts parsing with unexpectedNull naming the key; a
        // repeated key overwrites the earlier value.
        0 -> author = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author", "author", reader)
        1 -> date = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
        2 -> id = intAtFallbackZeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> idConversation = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idConversation", "idConversation", reader)
        4 -> message = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
        5 -> messageJSON = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageJSON", "messageJSON", reader)
        6 -> microtime = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("microtime", "microtime", reader)
        7 -> user = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: input {"id":5,"extra":1} yields id 5 with "extra" skipped, and all seven strings
    // left at empty string.
    return ConversationLog().apply {
        this.author = author ?: this.author
        this.date = date ?: this.date
        this.id = id ?: this.id
        this.idConversation = idConversation ?: this.idConversation
        this.message = message ?: this.message
        this.messageJSON = messageJSON ?: this.messageJSON
        this.microtime = microtime ?: this.microtime
        this.user = user ?: this.user
    }
  }

  override fun toJson(writer: JsonWriter, value: ConversationLog?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output key order is fixed and alphabetical, matching options rather than the declaration
    // order in ConversationLog.
    writer.beginObject()
    writer.name("author")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.author)
    writer.name("date")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.date)
    writer.name("id")
    intAtFallbackZeroAdapter.toJson(writer, value.id)
    writer.name("idConversation")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idConversation)
    writer.name("message")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.message)
    writer.name("messageJSON")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.messageJSON)
    writer.name("microtime")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.microtime)
    writer.name("user")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.user)
    writer.endObject()
  }
}
