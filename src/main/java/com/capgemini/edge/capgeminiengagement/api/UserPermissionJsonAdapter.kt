/*
 * Converts UserPermission to and from JSON for Moshi. Reading walks the object's keys, sending
 * 'Permission' to a nullable Permission delegate and the three ids to one shared nullable String
 * delegate. It then copies only the keys that appeared onto a new UserPermission. Unlike the
 * user-notification adapter, no id is required, and a JSON null is accepted and stored. Writing
 * emits all four keys in one fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserPermissionJsonAdapter(moshi: Moshi) : JsonAdapter<UserPermission>() {
    /**
     * This order sets the indices 0 to 3 matched in fromJson. 'Permission' is capitalised to match
     * the property name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "Permission",
            "idPermission",
            "idUser",
            "idUserPermission")

    private val nullablePermissionAdapter: JsonAdapter<Permission?> =
            moshi.adapter(Permission::class.java, emptySet(), "Permission")

    /**
     * Shared by idPermission, idUser and idUserPermission; a null result is kept, never rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "idPermission")

    override fun toString(): String = "GeneratedJsonAdapter(UserPermission)"

    @Suppress("LongMethod", "ComplexMethod")
    override fun fromJson(reader: JsonReader): UserPermission {
        reader.beginObject()
        var Permission: Permission? = null
        var idPermission: String? = null
        var idUser: String? = null
        var idUserPermission: String? = null
        var PermissionSet = false
        var idUserSet = false
        var idUserPermissionSet = false
        // Each flag marks a key seen in the input. Only its pairing with its own branch matters,
        // not the order in which the flags are declared.
        var idPermissionSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    Permission = nullablePermissionAdapter.fromJson(reader)
                    PermissionSet = true
                }
                1 -> {
                    idPermission = nullableStringAdapter.fromJson(reader)
                    idPermissionSet = true
                }
                2 -> {
                    idUser = nullableStringAdapter.fromJson(reader)
                    idUserSet = true
                }
                3 -> {
                    idUserPermission = nullableStringAdapter.fromJson(reader)
                    idUserPermissionSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starts from the constructor defaults: empty strings for the ids and null for Permission.
        val result = UserPermission()
        result.Permission = if (!PermissionSet) result.Permission else Permission
        result.idPermission = if (!idPermissionSet) result.idPermission else idPermission
        // Example: {"idUser": null} gives idUser null, but idPermission and idUserPermission stay
        // "" because their keys never appeared.
        result.idUser = if (!idUserSet) result.idUser else idUser
        result.idUserPermission = if (!idUserPermissionSet) result.idUserPermission else idUserPermission
        return result
    }

    @Suppress("LongMethod")
    override fun toJson(writer: JsonWriter, userPermission: UserPermission?) {
        // Null input throws; nullSafe() is needed to write nullable values.
        if (userPermission == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Permission")
        nullablePermissionAdapter.toJson(writer, userPermission.Permission)
        writer.name("idPermission")
        nullableStringAdapter.toJson(writer, userPermission.idPermission)
        writer.name("idUser")
        nullableStringAdapter.toJson(writer, userPermission.idUser)
        writer.name("idUserPermission")
        nullableStringAdapter.toJson(writer, userPermission.idUserPermission)
        writer.endObject()
    }
}
