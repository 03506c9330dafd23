/*
 * Converts File objects to and from JSON with Moshi, using twelve JSON names, including
 * "createdAt", which maps to the createdAtDateText property. Reading walks the object once. Each
 * name is matched against the options table by index, and each value goes to one of four string or
 * int adapters built from the Moshi instance at construction. Values wait in locals until the
 * object ends and are then copied onto a new File, so any name missing from the JSON keeps File's
 * own default. Writing emits all twelve names in a fixed order, whatever their values.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FileJsonAdapter(moshi: Moshi) : JsonAdapter<File>() {
  /**
   * selectName returns the position of a name in this list, so this order must match the numbered
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("createdAt",
      "displayName",
      "ext",
      "folder",
      "idAdmin",
      "idFile",
      "name",
      "namespace",
      "orgName",
      "preview",
      "size",
      "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "createdAtDateText")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "displayName")

  /**
   * This field's qualifier annotation is read back by field name below, so Moshi supplies the
   * adapter bound to FallbackEmptyString for ext, folder, idFile, name, namespace, orgName and
   * type; renaming the field breaks that lookup.
   */
  @field:FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(javaClass,
          "stringAtFallbackEmptyStringAdapter"), "ext")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "size")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("File").append(')') }

  override fun fromJson(reader: JsonReader): File {
    // Nullable properties get a companion flag because null is a legal value for them: with
    // {"displayName": null} the flag is set and null replaces File's default, while an absent key
    // leaves the flag false and the default stays.
    var createdAtDateText: String? = null
    var displayNameSet = false
    var displayName: String? = null
    var ext: String? = null
    var folder: String? = null
    var idAdminSet = false
    var idAdmin: String? = null
    var idFile: String? = null
    var name: String? = null
    var namespace: String? = null
    var orgName: String? = null
    var previewSet = false
    var preview: String? = null
    var sizeSet = false
    var size: Int? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a non-null property throws Moshi's unexpected-null error, naming both
        // the property and the JSON key.
        0 -> createdAtDateText = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("createdAtDateText", "createdAt", reader)
        1 -> {
          displayName = nullableStringAdapter.fromJson(reader)
          displayNameSet = true
        }
        2 -> ext = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ext", "ext", reader)
        3 -> folder = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("folder", "folder", reader)
        4 -> {
          idAdmin = nullableStringAdapter.fromJson(reader)
          idAdminSet = true
        }
        5 -> idFile = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("idFile", "idFile", reader)
        6 -> name = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        7 -> namespace = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("namespace", "namespace", reader)
        8 -> orgName = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("orgName", "orgName", reader)
        9 -> {
          preview = nullableStringAdapter.fromJson(reader)
          previewSet = true
        }
        10 -> {
          size = nullableIntAdapter.fromJson(reader)
          sizeSet = true
        }
        11 -> type = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For non-null properties a null local can only mean the key never appeared, since those
    // branches throw on null, so the File default is kept.
    return File().apply {
      this.createdAtDateText = createdAtDateText ?: this.createdAtDateText
      this.displayName = if (displayNameSet) displayName else this.displayName
      this.ext = ext ?: this.ext
      this.folder = folder ?: this.folder
      this.idAdmin = if (idAdminSet) idAdmin else this.idAdmin
      this.idFile = idFile ?: this.idFile
      this.name = name ?: this.name
      this.namespace = namespace ?: this.namespace
      this.orgName = orgName ?: this.orgName
      this.preview = if (previewSet) preview else this.preview
      this.size = if (sizeSet) size else this.size
      this.type = type ?: this.type
    }
  }

  override fun toJson(writer: JsonWriter, value: File?) {
    // Only non-null File values are accepted; to write optional Files, callers must wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The property createdAtDateText is written under the JSON name createdAt, matching index 0 in
    // fromJson.
    writer.name("createdAt")
    stringAdapter.toJson(writer, value.createdAtDateText)
    writer.name("displayName")
    nullableStringAdapter.toJson(writer, value.displayName)
    writer.name("ext")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.ext)
    writer.name("folder")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.folder)
    writer.name("idAdmin")
    nullableStringAdapter.toJson(writer, value.idAdmin)
    writer.name("idFile")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idFile)
    writer.name("name")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.name)
    writer.name("namespace")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.namespace)
    writer.name("orgName")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.orgName)
    writer.name("preview")
    nullableStringAdapter.toJson(writer, value.preview)
    writer.name("size")
    nullableIntAdapter.toJson(writer, value.size)
    writer.name("type")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
