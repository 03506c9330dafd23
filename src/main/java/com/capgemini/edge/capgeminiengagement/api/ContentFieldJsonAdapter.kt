/*
 * Converts ContentField objects to and from JSON with Moshi, matching each of seventeen JSON keys
 * to a property by its position in a fixed name table. Reading collects every value into a local,
 * then builds a fresh ContentField and copies in only what the input supplied, so absent keys keep
 * the object's own defaults. The boolean fields and order go through adapters looked up with
 * qualifier annotations read from this class's own fields. Four string fields and order may not be
 * JSON null. Writing emits all seventeen keys in the table's order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.JsonQualifierAnnotation

/**
 * Every delegate adapter is looked up while the adapter is constructed, so the Moshi instance
 * passed in must already be able to resolve the qualified Boolean and Int types, or construction
 * fails.
 */
class ContentFieldJsonAdapter(moshi: Moshi) : JsonAdapter<ContentField>() {

  /**
   * The index of each name here is the number selectName returns in fromJson, so reordering,
   * inserting or removing a name shifts every branch of the when; JSON keys keep their is-prefixed
   * spellings, such as "isFilterable", while the matching properties drop the prefix.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isANoShown",
      "allowUserAddValues", "autocomplete", "fieldDescription", "fieldType", "isFilterable",
      "isHidden", "idContentField", "idRelatedContentField", "idSettingCompany",
      "isMultipleChoice", "name", "order", "isReadOnlyForUser", "isRequired", "isSearchable",
      "isUserGrouping")

  /**
   * The qualifier set is read reflectively from this field's own annotations using its name, so
   * the annotation and the string "nullableBooleanAtBooleanFromIntAdapter" must stay matched to
   * the field; asking for the boxed Boolean type lets a JSON null come back as null.
   */
  @field:JsonQualifierAnnotation
  private val nullableBooleanAtBooleanFromIntAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaObjectType,
      Types.getFieldJsonQualifierAnnotations(ContentFieldJsonAdapter::class.java,
      "nullableBooleanAtBooleanFromIntAdapter"), "aNoShown")

  /**
   * Same reflective lookup by field name; a null result from this adapter still makes fromJson
   * throw for "order".
   */
  @field:FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java,
      Types.getFieldJsonQualifierAnnotations(ContentFieldJsonAdapter::class.java,
      "intAtFallbackZeroAdapter"), "order")

  /**
   * This resolves to the same String adapter as stringAdapter; the two differ only in how fromJson
   * treats a null result, which here is stored as-is alongside a Set flag.
   */
  private val nullableStringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "fieldDescription")

  /**
   * Used for the four keys that must not be null: fieldType, idContentField, idSettingCompany and
   * name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fieldType")

  /**
   * The capacity of 34 is exactly the label's length: 21 characters of prefix, 12 for ContentField
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ContentField").append(')') }

  /**
   * A duplicate key simply overwrites the earlier value, so the last occurrence wins; a type
   * mismatch raised inside a delegate adapter propagates out of this method.
   */
  override fun fromJson(reader: JsonReader): ContentField {
    // For the required fields, a local that is still null after the loop can only mean the key
    // never appeared, because a JSON null throws.
    var aNoShown: Boolean? = null
    var allowUserAddValues: Boolean? = null
    var autocomplete: Boolean? = null
    var fieldDescription: String? = null
    var fieldType: String? = null
    var isFilterable: Boolean? = null
    var isHidden: Boolean? = null
    var idContentField: String? = null
    var idRelatedContentField: String? = null
    var idSettingCompany: String? = null
    var isMultipleChoice: Boolean? = null
    var name: String? = null
    var order: Int? = null
    var isReadOnlyForUser: Boolean? = null
    var isRequired: Boolean? = null
    var isSearchable: Boolean? = null
    var isUserGrouping: Boolean? = null
    // Set flags exist only for nullable properties, where null alone cannot tell an explicit JSON
    // null from a missing key; e.g. {"isHidden":null} sets hidden to null, while {} leaves hidden
    // at its default.
    var aNoShownSet: Boolean = false
    var allowUserAddValuesSet: Boolean = false
    var autocompleteSet: Boolean = false
    var fieldDescriptionSet: Boolean = false
    var filterableSet: Boolean = false
    var hiddenSet: Boolean = false
    var idRelatedContentFieldSet: Boolean = false
    var multipleChoiceSet: Boolean = false
    var readOnlyForUserSet: Boolean = false
    var requiredSet: Boolean = false
    var searchableSet: Boolean = false
    var userGroupingSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options without consuming it, which is why the -1
      // branch must skip the name before the value.
      when (reader.selectName(options)) {
        0 -> {
          aNoShown = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          aNoShownSet = true
        }
        1 -> {
          allowUserAddValues = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          allowUserAddValuesSet = true
        }
        2 -> {
          autocomplete = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          autocompleteSet = true
        }
        3 -> {
          fieldDescription = nullableStringAdapter.fromJson(reader)
          fieldDescriptionSet = true
        }
        4 -> {
          // A JSON null for a required key is not stored; Util.unexpectedNull builds an exception
          // naming the property, the key and the reader's path.
          fieldType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fieldType",
              "fieldType", reader)
        }
        5 -> {
          isFilterable = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          filterableSet = true
        }
        6 -> {
          isHidden = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          hiddenSet = true
        }
        7 -> {
          idContentField = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "idContentField", "idContentField", reader)
        }
        8 -> {
          idRelatedContentField = nullableStringAdapter.fromJson(reader)
          idRelatedContentFieldSet = true
        }
        9 -> {
          idSettingCompany = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "idSettingCompany", "idSettingCompany", reader)
        }
        10 -> {
          isMultipleChoice = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          multipleChoiceSet = true
        }
        11 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        12 -> {
          order = intAtFallbackZeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order",
              "order", reader)
        }
        13 -> {
          isReadOnlyForUser = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          readOnlyForUserSet = true
        }
        14 -> {
          isRequired = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          requiredSet = true
        }
        15 -> {
          isSearchable = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          searchableSet = true
        }
        16 -> {
          isUserGrouping = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          userGroupingSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader positioned on the next name, so extra keys
          // are ignored rather than rejected.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; without it a caller reading an enclosing array or object would
    // still be positioned inside this one.
    reader.endObject()
    // Starting from a default instance means properties missing from the JSON keep whatever
    // ContentField() assigns. The required fields fall back with ?: because their locals are null
    // only when absent, while the nullable ones check their Set flag.
    return ContentField().apply {
      this.aNoShown = if (aNoShownSet) aNoShown else this.aNoShown
      this.allowUserAddValues = if (allowUserAddValuesSet) allowUserAddValues else
          this.allowUserAddValues
      this.autocomplete = if (autocompleteSet) autocomplete else this.autocomplete
      this.fieldDescription = if (fieldDescriptionSet) fieldDescription else this.fieldDescription
      this.fieldType = fieldType ?: this.fieldType
      this.filterable = if (filterableSet) isFilterable else this.filterable
      this.hidden = if (hiddenSet) isHidden else this.hidden
      this.idContentField = idContentField ?: this.idContentField
      this.idRelatedContentField = if (idRelatedContentFieldSet) idRelatedContentField else
          this.idRelatedContentField
      this.idSettingCompany = idSettingCompany ?: this.idSettingCompany
      this.multipleChoice = if (multipleChoiceSet) isMultipleChoice else this.multipleChoice
      this.name = name ?: this.name
      this.order = order ?: this.order
      this.readOnlyForUser = if (readOnlyForUserSet) isReadOnlyForUser else this.readOnlyForUser
      this.required = if (requiredSet) isRequired else this.required
      this.searchable = if (searchableSet) isSearchable else this.searchable
      this.userGrouping = if (userGroupingSet) isUserGrouping else this.userGrouping
    }
  }

  /**
   * Writes every property under its JSON key in the same order as options, mapping e.g. filterable
   * back to "isFilterable"; a null ContentField is rejected up front, so nullable use needs
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: ContentField?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isANoShown")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.aNoShown)
    writer.name("allowUserAddValues")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.allowUserAddValues)
    writer.name("autocomplete")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.autocomplete)
    writer.name("fieldDescription")
    nullableStringAdapter.toJson(writer, value.fieldDescription)
    writer.name("fieldType")
    stringAdapter.toJson(writer, value.fieldType)
    writer.name("isFilterable")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.filterable)
    writer.name("isHidden")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.hidden)
    writer.name("idContentField")
    stringAdapter.toJson(writer, value.idContentField)
    writer.name("idRelatedContentField")
    nullableStringAdapter.toJson(writer, value.idRelatedContentField)
    writer.name("idSettingCompany")
    stringAdapter.toJson(writer, value.idSettingCompany)
    writer.name("isMultipleChoice")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.multipleChoice)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("order")
    intAtFallbackZeroAdapter.toJson(writer, value.order)
    writer.name("isReadOnlyForUser")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.readOnlyForUser)
    writer.name("isRequired")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.required)
    writer.name("isSearchable")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.searchable)
    writer.name("isUserGrouping")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.userGrouping)
    writer.endObject()
  }
}
