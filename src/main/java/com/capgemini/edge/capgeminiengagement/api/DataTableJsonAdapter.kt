/*
 * Reads and writes DataTable as a JSON object of six string keys, all passed through a single
 * adapter qualified with FallbackEmptyString. fromJson stores each recognized value in a nullable
 * local and skips unknown keys. It then builds a DataTable with its no-argument constructor and
 * assigns only the values that appeared, leaving defaults for the rest. toJson always writes all
 * six keys, in the same alphabetical order as options.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DataTableJsonAdapter(moshi: Moshi) : JsonAdapter<DataTable>() {

  /**
   * selectName returns the index in this list, 0 for code through 5 for idSettingCompany, and the
   * when branches in fromJson depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "columnWidths", "html",
      "idContent", "idDataTable", "idSettingCompany")

  /**
   * Qualifiers come from this field's own annotation, looked up by the field name string, so the
   * name and the string must change together.
   */
  @FallbackEmptyString()
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(DataTableJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "code")

  /**
   * Capacity 31 matches the output length: 21 for the prefix, 9 for DataTable, 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("DataTable").append(')')
  }

  override fun fromJson(reader: JsonReader): DataTable {
    var code: String? = null
    var columnWidths: String? = null
    var html: String? = null
    var idContent: String? = null
    var idDataTable: String? = null
    var idSettingCompany: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If the qualified adapter returns null for a key, parsing fails with unexpectedNull
        // naming that key.
        0 -> code = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> columnWidths = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("columnWidths", "columnWidths", reader)
        2 -> html = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("html", "html", reader)
        3 -> idContent = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idContent", "idContent", reader)
        4 -> idDataTable = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idDataTable", "idDataTable", reader)
        5 -> idSettingCompany = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idSettingCompany", "idSettingCompany", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"code":"A"} gives code A and leaves the other five fields empty, since each null
    // local falls back to the current field value.
    return DataTable().apply {
        this.code = code ?: this.code
        this.columnWidths = columnWidths ?: this.columnWidths
        this.html = html ?: this.html
        this.idContent = idContent ?: this.idContent
        this.idDataTable = idDataTable ?: this.idDataTable
        this.idSettingCompany = idSettingCompany ?: this.idSettingCompany
    }
  }

  override fun toJson(writer: JsonWriter, value: DataTable?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.code)
    writer.name("columnWidths")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.columnWidths)
    writer.name("html")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.html)
    writer.name("idContent")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idContent)
    writer.name("idDataTable")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idDataTable)
    writer.name("idSettingCompany")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idSettingCompany)
    writer.endObject()
  }
}
