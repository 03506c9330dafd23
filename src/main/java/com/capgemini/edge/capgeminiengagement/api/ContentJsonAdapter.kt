/*
 * Converts Content to and from a JSON object with Moshi, using one delegate adapter per value
 * type. Several of these adapters are looked up with qualifier annotations read back from this
 * class's own fields. fromJson accepts properties in any order and skips unknown names. It fails
 * when the adapter for a required property (contentFieldValue, _embedded, highlightMessage,
 * idContent, idType, orderHighlight or status) yields null. The other ten properties keep a Set
 * flag, so a JSON null still overwrites their default. toJson writes all seventeen properties in
 * option order, with embedded stored under the _embedded key.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.Date

import unnamed.JsonQualifierAnnotation

class ContentJsonAdapter(moshi: Moshi) : JsonAdapter<Content>() {
  /**
   * Positions 0 to 16 map one-to-one onto the when branches in fromJson, and the key for the
   * embedded property is _embedded. Reordering this list without renumbering those branches sends
   * values to the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contentFieldValue",
      "contentHistoryList", "createdAt", "_embedded", "highlightHome", "highlightMessage",
      "highlightSection", "idAdminLastUpdate", "idContent", "idType", "importSource",
      "isNotification", "order", "orderHighlight", "status", "type", "updatedAt")

  /**
   * Requests ArrayList rather than List so the result fits the ArrayList-typed local in fromJson
   * without conversion.
   */
  private val arrayListOfContentFieldValueAdapter: JsonAdapter<ArrayList<ContentFieldValue>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, ContentFieldValue::class.java),
      emptySet(), "contentFieldValue")

  /**
   * The qualifier set is read reflectively from this field by its name, so the annotation above
   * decides which adapter Moshi returns. If the field is renamed, the string must change with it,
   * or the lookup breaks.
   */
  @IgnoreJson
  private val nullableListOfContentHistoryAtIgnoreJsonAdapter: JsonAdapter<List<ContentHistory>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContentHistory::class.java),
      Types.getFieldJsonQualifierAnnotations(ContentJsonAdapter::class.java,
      "nullableListOfContentHistoryAtIgnoreJsonAdapter"), "contentHistoryList")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  private val contentEmbedAdapter: JsonAdapter<Content.ContentEmbed> =
      moshi.adapter(Content.ContentEmbed::class.java, emptySet(), "embedded")

  /**
   * Shared by highlightHome, highlightSection and isNotification. javaObjectType asks for boxed
   * Boolean, so JSON null can come back as null.
   */
  @JsonQualifierAnnotation
  private val nullableBooleanAtBooleanFromIntAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(
      ContentJsonAdapter::class.java, "nullableBooleanAtBooleanFromIntAdapter"), "highlightHome")

  /**
   * Shared by highlightMessage, idType and status, which are all required in fromJson, so a null
   * result from this adapter throws for each of them.
   */
  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(
      ContentJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"), "highlightMessage")

  /**
   * Shared by the two optional strings, idAdminLastUpdate and importSource.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "idAdminLastUpdate")

  /**
   * A plain non-null String adapter with no qualifiers, used only for idContent.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "idContent")

  /**
   * javaObjectType requests boxed Integer, so order can hold a JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "order")

  /**
   * Looked up for primitive Int together with the qualifier read from this field. A null result
   * still fails the orderHighlight check in fromJson.
   */
  @FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      Types.getFieldJsonQualifierAnnotations(ContentJsonAdapter::class.java,
      "intAtFallbackZeroAdapter"), "orderHighlight")

  private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
      moshi.adapter(SettingCompany::class.java, emptySet(), "type")

  override fun toString(): String = "GeneratedJsonAdapter(" + "Content" + ")"

  override fun fromJson(reader: JsonReader): Content {
    // Required properties keep only a nullable local, where non-null means the property was seen.
    // Optional ones pair their local with a Set flag, because null is a valid value for them.
    var contentFieldValue: ArrayList<ContentFieldValue>? = null
    var contentHistoryList: List<ContentHistory>? = null
    var contentHistoryListSet = false
    var createdAt: Date? = null
    var createdAtSet = false
    var embedded: Content.ContentEmbed? = null
    var highlightHome: Boolean? = null
    var highlightHomeSet = false
    var highlightMessage: String? = null
    var highlightSection: Boolean? = null
    var highlightSectionSet = false
    var idAdminLastUpdate: String? = null
    var idAdminLastUpdateSet = false
    var idContent: String? = null
    var idType: String? = null
    var importSource: String? = null
    var importSourceSet = false
    var isNotification: Boolean? = null
    var isNotificationSet = false
    var order: Int? = null
    var orderSet = false
    var orderHighlight: Int? = null
    var status: String? = null
    var type: SettingCompany? = null
    var typeSet = false
    var updatedAt: Date? = null
    var updatedAtSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          contentFieldValue = arrayListOfContentFieldValueAdapter.fromJson(reader)
          if (contentFieldValue == null) {
            // unexpectedNull builds a JsonDataException that names the property and the reader
            // path, for example when the input holds "contentFieldValue": null.
            throw Util.unexpectedNull("contentFieldValue", "contentFieldValue", reader)
          }
        }
        1 -> {
          contentHistoryList = nullableListOfContentHistoryAtIgnoreJsonAdapter.fromJson(reader)
          contentHistoryListSet = true
        }
        2 -> {
          createdAt = nullableDateAdapter.fromJson(reader)
          createdAtSet = true
        }
        3 -> {
          embedded = contentEmbedAdapter.fromJson(reader)
          if (embedded == null) {
            // The error names both the Kotlin property embedded and the JSON key _embedded, since
            // the two differ.
            throw Util.unexpectedNull("embedded", "_embedded", reader)
          }
        }
        4 -> {
          highlightHome = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          highlightHomeSet = true
        }
        5 -> {
          highlightMessage = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (highlightMessage == null) {
            throw Util.unexpectedNull("highlightMessage", "highlightMessage", reader)
          }
        }
        6 -> {
          highlightSection = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          highlightSectionSet = true
        }
        7 -> {
          idAdminLastUpdate = nullableStringAdapter.fromJson(reader)
          idAdminLastUpdateSet = true
        }
        8 -> {
          idContent = stringAdapter.fromJson(reader)
          if (idContent == null) {
            throw Util.unexpectedNull("idContent", "idContent", reader)
          }
        }
        9 -> {
          // idType reuses the qualified adapter picked for highlightMessage, so both get the same
          // handling.
          idType = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (idType == null) {
            throw Util.unexpectedNull("idType", "idType", reader)
          }
        }
        10 -> {
          importSource = nullableStringAdapter.fromJson(reader)
          importSourceSet = true
        }
        11 -> {
          isNotification = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
          isNotificationSet = true
        }
        12 -> {
          order = nullableIntAdapter.fromJson(reader)
          orderSet = true
        }
        13 -> {
          // Read as a boxed value so that a null result reaches the check below instead of failing
          // on unboxing.
          orderHighlight = intAtFallbackZeroAdapter.fromJson(reader)
          if (orderHighlight == null) {
            throw Util.unexpectedNull("orderHighlight", "orderHighlight", reader)
          }
        }
        14 -> {
          status = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (status == null) {
            throw Util.unexpectedNull("status", "status", reader)
          }
        }
        15 -> {
          type = nullableSettingCompanyAdapter.fromJson(reader)
          typeSet = true
        }
        16 -> {
          updatedAt = nullableDateAdapter.fromJson(reader)
          updatedAtSet = true
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Required values are copied only when non-null, and since a null already threw, that means
    // only when present. For example, input without status leaves Content's own default status.
    val result = Content().apply {
      this.contentFieldValue = if (contentFieldValue != null) contentFieldValue else this.contentFieldValue
      // Optional values are copied whenever their key appeared, even when the value is null.
      this.contentHistoryList = if (contentHistoryListSet) contentHistoryList else this.contentHistoryList
      this.createdAt = if (createdAtSet) createdAt else this.createdAt
      this.embedded = if (embedded != null) embedded else this.embedded
      this.highlightHome = if (highlightHomeSet) highlightHome else this.highlightHome
      this.highlightMessage = if (highlightMessage != null) highlightMessage else this.highlightMessage
      this.highlightSection = if (highlightSectionSet) highlightSection else this.highlightSection
      this.idAdminLastUpdate = if (idAdminLastUpdateSet) idAdminLastUpdate else this.idAdminLastUpdate
      this.idContent = if (idContent != null) idContent else this.idContent
      this.idType = if (idType != null) idType else this.idType
      this.importSource = if (importSourceSet) importSource else this.importSource
      this.isNotification = if (isNotificationSet) isNotification else this.isNotification
      this.order = if (orderSet) order else this.order
      this.orderHighlight = if (orderHighlight != null) orderHighlight else this.orderHighlight
      this.status = if (status != null) status else this.status
      this.type = if (typeSet) type else this.type
      this.updatedAt = if (updatedAtSet) updatedAt else this.updatedAt
    }

    return result
  }

  override fun toJson(writer: JsonWriter, value: Content?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Writes every property in the same order as options. Values go straight to their adapters, so
    // a null in a required property is left to that adapter to handle.
    writer.beginObject()
    writer.name("contentFieldValue")
    arrayListOfContentFieldValueAdapter.toJson(writer, value.contentFieldValue)
    writer.name("contentHistoryList")
    nullableListOfContentHistoryAtIgnoreJsonAdapter.toJson(writer, value.contentHistoryList)
    writer.name("createdAt")
    nullableDateAdapter.toJson(writer, value.createdAt)
    // embedded is written under _embedded, matching option 3 on read, so output can be parsed back
    // by fromJson.
    writer.name("_embedded")
    contentEmbedAdapter.toJson(writer, value.embedded)
    writer.name("highlightHome")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.highlightHome)
    writer.name("highlightMessage")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.highlightMessage)
    writer.name("highlightSection")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.highlightSection)
    writer.name("idAdminLastUpdate")
    nullableStringAdapter.toJson(writer, value.idAdminLastUpdate)
    writer.name("idContent")
    stringAdapter.toJson(writer, value.idContent)
    writer.name("idType")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idType)
    writer.name("importSource")
    nullableStringAdapter.toJson(writer, value.importSource)
    writer.name("isNotification")
    nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.isNotification)
    writer.name("order")
    nullableIntAdapter.toJson(writer, value.order)
    writer.name("orderHighlight")
    intAtFallbackZeroAdapter.toJson(writer, value.orderHighlight)
    writer.name("status")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.status)
    writer.name("type")
    nullableSettingCompanyAdapter.toJson(writer, value.type)
    writer.name("updatedAt")
    nullableDateAdapter.toJson(writer, value.updatedAt)
    writer.endObject()
  }
}
