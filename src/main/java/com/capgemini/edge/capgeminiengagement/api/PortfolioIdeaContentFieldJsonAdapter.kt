/*
 * Converts JSON objects to and from PortfolioIdeaContentField using Moshi. The constructor
 * resolves one delegate adapter per qualified type, and each one takes the qualifier annotations
 * from the matching private field of this class, so the annotation on each field decides which
 * adapter Moshi returns. fromJson reads keys through the options table into nullable locals, then
 * builds a PortfolioIdeaContentField with its no-argument constructor and overwrites only the
 * properties that were present. toJson writes all twelve keys in a fixed order through the same
 * delegates.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.JsonQualifierAnnotation

class PortfolioIdeaContentFieldJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PortfolioIdeaContentField>() {
    /**
     * The position of each name is the index that selectName returns, and the when branches 0 to
     * 11 in fromJson rely on it, so inserting or reordering a name means renumbering every branch
     * after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("defaultValue",
            "id",
            "isRequired",
            "label",
            "name",
            "options",
            "placeholder",
            "selectedValues",
            "showInScorecard",
            "tag",
            "type",
            "value")

    /**
     * The string passed to getFieldJsonQualifierAnnotations must equal this property's name,
     * because the annotations are read from that field by name; rename both together. This one
     * adapter serves defaultValue, label, name, placeholder, type and value, although its last
     * argument says "defaultValue".
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaContentFieldJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"),
            "defaultValue")

    /**
     * This adapter reads the primitive int used for id.
     */
    @field:FallbackZero
    private val intAtFallbackZeroAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType!!, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaContentFieldJsonAdapter::class.java, "intAtFallbackZeroAdapter"),
            "id")

    /**
     * This adapter is shared by isRequired and showInScorecard.
     */
    @field:JsonQualifierAnnotation
    private val booleanAtBooleanFromIntAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType!!, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaContentFieldJsonAdapter::class.java, "booleanAtBooleanFromIntAdapter"),
            "isRequired")

    @field:FallbackEmptyList
    private val arrayListOfPortfolioIdeaFieldOptionAtFallbackEmptyListAdapter:
            JsonAdapter<ArrayList<PortfolioIdeaFieldOption>> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, PortfolioIdeaFieldOption::class.java), Types.getFieldJsonQualifierAnnotations(PortfolioIdeaContentFieldJsonAdapter::class.java, "arrayListOfPortfolioIdeaFieldOptionAtFallbackEmptyListAdapter"),
      "options")

    /**
     * This is the only delegate whose result is stored without a null check, so selectedValues may
     * end up null.
     */
    @field:IgnoreJson
    private val nullableArrayListOfStringAtIgnoreJsonAdapter:
            JsonAdapter<ArrayList<String>?> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, String::class.java), Types.getFieldJsonQualifierAnnotations(PortfolioIdeaContentFieldJsonAdapter::class.java, "nullableArrayListOfStringAtIgnoreJsonAdapter"),
      "selectedValues")

    @field:IgnoreJson
    private val stringAtIgnoreJsonAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaContentFieldJsonAdapter::class.java, "stringAtIgnoreJsonAdapter"),
            "tag")

    override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("PortfolioIdeaContentField").append(')')
    }

    /**
     * Each local stays null until its key is read, and null means "absent, keep the default" when
     * the object is built at the end.
     */
    override fun fromJson(reader: JsonReader): PortfolioIdeaContentField {
      var defaultValue: String? = null
      var id: Int? = null
      var isRequired: Boolean? = null
      var label: String? = null
      var name: String? = null
      var options_: ArrayList<PortfolioIdeaFieldOption>? = null
      var placeholder: String? = null
      var selectedValues: ArrayList<String>? = null
      // A separate flag is needed because null is a legal value for selectedValues, so the flag
      // tells an explicit null apart from a missing key.
      var selectedValues_set: Boolean = false
      var showInScorecard: Boolean? = null
      var tag: String? = null
      var type: String? = null
      var value_: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            // If the delegate returns null, for example for "defaultValue": null,
            // Util.unexpectedNull builds an exception naming both the property and the JSON key,
            // and the exception is thrown instead of storing null.
            defaultValue = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultValue", "defaultValue", reader)
          }
          1 -> {
            id = intAtFallbackZeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          }
          2 -> {
            isRequired = booleanAtBooleanFromIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRequired", "isRequired", reader)
          }
          3 -> {
            label = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
          }
          4 -> {
            name = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          }
          5 -> {
            // The local has a trailing underscore because the name options already belongs to the
            // name table above.
            options_ = arrayListOfPortfolioIdeaFieldOptionAtFallbackEmptyListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_", "options", reader)
          }
          6 -> {
            placeholder = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placeholder", "placeholder", reader)
          }
          7 -> {
            selectedValues = nullableArrayListOfStringAtIgnoreJsonAdapter.fromJson(reader)
            selectedValues_set = true
          }
          8 -> {
            showInScorecard = booleanAtBooleanFromIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showInScorecard", "showInScorecard", reader)
          }
          9 -> {
            tag = stringAtIgnoreJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
          }
          10 -> {
            type = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          }
          11 -> {
            value_ = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // The value is skipped as well, so that the reader stands at the next name, or at the
            // end of the object.
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Properties start from the class's own defaults. For input {"id": 5}, only id becomes 5 and
      // every other property keeps its default. If a key appears twice, the last value read wins.
      return PortfolioIdeaContentField().apply {
       this.defaultValue = defaultValue ?: this.defaultValue
       this.id = id ?: this.id
       this.isRequired = isRequired ?: this.isRequired
       this.label = label ?: this.label
       this.name = name ?: this.name
       this.options = options_ ?: this.options
       this.placeholder = placeholder ?: this.placeholder
       // When the key was present, even an explicit null replaces the default.
       this.selectedValues = if (selectedValues_set) selectedValues else this.selectedValues
       this.showInScorecard = showInScorecard ?: this.showInScorecard
       this.tag = tag ?: this.tag
       this.type = type ?: this.type
       this.value = value_ ?: this.value
      }
    }

    /**
     * A null value is rejected here. Callers that need to write null must use the nullSafe()
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value: PortfolioIdeaContentField?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Every property is written, including a null selectedValues. The key order is fixed and
      // does not depend on the input that was read.
      writer.beginObject()
      writer.name("defaultValue")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.defaultValue)
      writer.name("id")
      intAtFallbackZeroAdapter.toJson(writer, value.id)
      writer.name("isRequired")
      booleanAtBooleanFromIntAdapter.toJson(writer, value.isRequired)
      writer.name("label")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.label)
      writer.name("name")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.name)
      writer.name("options")
      arrayListOfPortfolioIdeaFieldOptionAtFallbackEmptyListAdapter.toJson(writer, value.options)
      writer.name("placeholder")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.placeholder)
      writer.name("selectedValues")
      nullableArrayListOfStringAtIgnoreJsonAdapter.toJson(writer, value.selectedValues)
      writer.name("showInScorecard")
      booleanAtBooleanFromIntAdapter.toJson(writer, value.showInScorecard)
      writer.name("tag")
      stringAtIgnoreJsonAdapter.toJson(writer, value.tag)
      writer.name("type")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.type)
      writer.name("value")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.value)
      writer.endObject()
    }
}
