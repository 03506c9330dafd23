package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.Date

internal class UserDeviceJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserDevice>() {
    /**
     * selectName returns the index in this list, so the order must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dateAdded",
            "dateUpdate", "deviceID", "deviceName", "deviceType", "idUser", "idUserDevice",
            "notificationHash", "token")
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet(), "dateAdded")
    // The qualifier set is read back from this field's annotation by name
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java,
                    Types.getFieldJsonQualifierAnnotations(UserDeviceJsonAdapter::class.java,
                    "stringAtFallbackEmptyStringAdapter"), "deviceID")
    override fun toString(): String = StringBuilder(32)
            .append("GeneratedJsonAdapter(").append("UserDevice").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): UserDevice {
        var dateAdded: Date? = null
        // The isSet flags let an explicit JSON null for a date overwrite the field, while an
        // absent key leaves the default.
        var dateAdded_isSet = false
        var dateUpdate: Date? = null
        var dateUpdate_isSet = false
        var deviceID: String? = null
        var deviceName: String? = null
        var deviceType: String? = null
        var idUser: String? = null
        var idUserDevice: String? = null
        var notificationHash: String? = null
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dateAdded = dateAdapter.fromJson(reader)
                    dateAdded_isSet = true
                }
                1 -> {
                    dateUpdate = dateAdapter.fromJson(reader)
                    dateUpdate_isSet = true
                }
                // If the qualified adapter still yields null, parsing fails with a message naming
                // both the property and the JSON key. This happens before any object is built.
                2 -> deviceID = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceID", "deviceID", reader)
                3 -> deviceName = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceName", "deviceName", reader)
                4 -> deviceType = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceType", "deviceType", reader)
                5 -> idUser = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("idUser", "idUser", reader)
                6 -> idUserDevice = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("idUserDevice", "idUserDevice", reader)
                7 -> notificationHash = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("notificationHash", "notificationHash", reader)
                8 -> token = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("token", "token", reader)
            }
        }
        reader.endObject()
        // UserDevice is built with its no-arg constructor and then mutated, so every property
        // keeps its "" or null default unless the JSON supplied it.
        val result: UserDevice = UserDevice()
        if (dateAdded_isSet) {
            result.dateAdded = dateAdded
        }
        if (dateUpdate_isSet) {
            result.dateUpdate = dateUpdate
        }
        // Non-null here means the key was present, because null values already threw above. Each
        // absent key leaves "".
        if (deviceID != null) {
            result.deviceID = deviceID
        }
        if (deviceName != null) {
            result.deviceName = deviceName
        }
        if (deviceType != null) {
            result.deviceType = deviceType
        }
        if (idUser != null) {
            result.idUser = idUser
        }
        if (idUserDevice != null) {
            result.idUserDevice = idUserDevice
        }
        if (notificationHash != null) {
            result.notificationHash = notificationHash
        }
        if (token != null) {
            result.token = token
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: UserDevice?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dateAdded")
        // Null dates are written as JSON null. Every key is always emitted in a fixed order,
        // whatever values it holds.
        dateAdapter.toJson(writer, value_.dateAdded)
        writer.name("dateUpdate")
        dateAdapter.toJson(writer, value_.dateUpdate)
        writer.name("deviceID")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value_.deviceID)
        writer.name("deviceName")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value_.deviceName)
        writer.name("deviceType")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value_.deviceType)
        writer.name("idUser")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value_.idUser)
        writer.name("idUserDevice")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value_.idUserDevice)
        writer.name("notificationHash")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value_.notificationHash)
        writer.name("token")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
