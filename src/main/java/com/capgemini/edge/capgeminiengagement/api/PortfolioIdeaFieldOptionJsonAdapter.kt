/*
 * Reads and writes PortfolioIdeaFieldOption with Moshi, using one qualified string adapter for
 * both keys. Because the constructor has default arguments, fromJson records in a bit mask which
 * keys appeared and calls the constructor form that accepts that mask, so missing keys get their
 * declared defaults. That constructor is found by reflection once and then cached in
 * constructorRef.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PortfolioIdeaFieldOptionJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PortfolioIdeaFieldOption>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "label")

    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaFieldOptionJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"),
            "value")

    /**
     * The field is volatile so that a constructor cached by one thread is seen by others. Two
     * threads may both look it up, but either result is equivalent.
     */
    @Volatile
    private var constructorRef:
            Constructor<PortfolioIdeaFieldOption>? = null

    override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PortfolioIdeaFieldOption").append(')')
    }

    override fun fromJson(reader: JsonReader): PortfolioIdeaFieldOption {
      var value_: String? = null
      var label: String? = null
      // Every set bit means "use the default for this parameter". Bit 0 is value and bit 1 is
      // label, and all start set.
      var mask: Int = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            value_ = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
            // Clearing bit 0 marks value as supplied. With only "value" in the input, the mask
            // ends as -2, so label falls back to "".
            mask = mask and 0xfffffffe.toInt()
          }
          1 -> {
            label = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
            mask = mask and 0xfffffffd.toInt()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // This lookup's parameter list (String, String, int, marker) must track the class's
      // constructor parameters. Adding or reordering one changes both the signature and the mask
      // bits.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PortfolioIdeaFieldOption> = this.constructorRef ?:
              PortfolioIdeaFieldOption::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      .also { this.constructorRef = it }
      // Call the synthetic constructor with the positional and mask arguments, but add a null
      // instance to the end of args for the default constructor marker.
      return localConstructor.newInstance(value_, label, mask, null)
    }

    /**
     * A null value is rejected here, and callers must use nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value: PortfolioIdeaFieldOption?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("value")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.value)
      writer.name("label")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.label)
      writer.endObject()
    }
}
