/*
 * Reads and writes Permission objects as JSON objects keyed code, description, idParentPermission,
 * idPermission and name, all through one nullable string adapter. fromJson collects each value
 * along with a flag saying whether its key appeared. It then copies only the present keys onto a
 * fresh Permission, so absent keys keep the class's empty-string defaults, while an explicit null
 * becomes null. toJson writes all five keys every time, in the same fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PermissionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Permission>() {
    /**
     * The index of each name here must match the when branches in fromJson: 0 is code, 1
     * description, 2 idParentPermission, 3 idPermission, 4 name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "description",
            "idParentPermission", "idPermission", "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "code")

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("Permission").append(')')
        }

    override fun fromJson(reader: JsonReader): Permission {
        var code: String? = null
        // The Set flags tell an absent key apart from a key sent as null, since both leave the
        // local value null.
        var codeSet = false
        var description: String? = null
        var descriptionSet = false
        var idParentPermission: String? = null
        var idParentPermissionSet = false
        var idPermission: String? = null
        var idPermissionSet = false
        var name: String? = null
        var nameSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    codeSet = true
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    descriptionSet = true
                }
                2 -> {
                    idParentPermission = nullableStringAdapter.fromJson(reader)
                    idParentPermissionSet = true
                }
                3 -> {
                    idPermission = nullableStringAdapter.fromJson(reader)
                    idPermissionSet = true
                }
                4 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    nameSet = true
                }
                -1 -> {
                    // Unknown keys are skipped together with their value, so extra fields in the
                    // JSON do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Permission().apply {
            // For example, JSON without a code key keeps the default empty string, while "code":
            // null stores null.
            this.code = if (codeSet) code else this.code
            this.description = if (descriptionSet) description else this.description
            this.idParentPermission = if (idParentPermissionSet) idParentPermission else this.idParentPermission
            this.idPermission = if (idPermissionSet) idPermission else this.idPermission
            this.name = if (nameSet) name else this.name
        }
    }

    override fun toJson(writer: JsonWriter, value: Permission?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null, in the same order as the reader's
        // option list.
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("idParentPermission")
        nullableStringAdapter.toJson(writer, value.idParentPermission)
        writer.name("idPermission")
        nullableStringAdapter.toJson(writer, value.idPermission)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
