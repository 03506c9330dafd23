/*
 * Converts UserNotification objects to and from JSON for Moshi by reading and writing each key by
 * hand rather than by reflection. The constructor asks the Moshi instance for one delegate adapter
 * per value type. fromJson and toJson route every key through those delegates: the three qualified
 * strings share one adapter, and both dates share another. Qualifier annotations for two delegates
 * are read reflectively off this class's own fields, so each field name must match the string
 * passed beside it. Reading collects values into locals, then copies them onto a freshly built
 * UserNotification, so keys missing from the input keep the class defaults.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.Date

/**
 * ```
 * UserNotification json structure:
 *
 * {
 *     "idUserNotification": {string},
 *     "idNotification": {string},
 *     "idUserDevice": {string},
 *     "readDate": {DateTime},
 *     "receivedDate": {DateTime},
 *     "response": {string},
 *     "_embedded" : {
 *         "Notification": {Notification}
 *     }
 * }
 * ```
 *
 * UserNotification json Adapter for Moshi.
 *
 * Overrides the [toJson] and [fromJson] methods to encode/decode a UserNotification              object.
 *
 */
class UserNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<UserNotification>() {
    /**
     * The position of each name in this list is what selectName returns, so the order must stay in
     * step with branches 0 to 7 in fromJson. Adding a key means adding both an entry here and a
     * branch there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "_embedded",
            "idNotification",
            "idUserDevice",
            "idUserNotification",
            "notification",
            "readDate",
            "receivedDate",
            "response")

    /**
     * Decodes the nested '_embedded' object. Its type is nullable, so an explicit JSON null there
     * is stored as null rather than rejected.
     */
    private val nullableUserNotificationEmbedAdapter: JsonAdapter<UserNotification.UserNotificationEmbed?> =
            moshi.adapter(UserNotification.UserNotificationEmbed::class.java, emptySet(), "embed")

    /* Qualified with @FallbackEmptyString; shared by 'idNotification', 'idUserDevice' and 'response'. */
    @FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java,
                    Types.getFieldJsonQualifierAnnotations(UserNotificationJsonAdapter::class.java,
                            "stringAtFallbackEmptyStringAdapter"), "idNotification")

    /**
     * Unqualified, and used only for 'idUserNotification'; a null from it makes fromJson throw.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "idUserNotification")

    /* Qualified with @IgnoreJson; used for the top-level 'notification' key. */
    @IgnoreJson
    private val nullableNotificationAtIgnoreJsonAdapter: JsonAdapter<Notification?> =
            moshi.adapter(Notification::class.java,
                    Types.getFieldJsonQualifierAnnotations(UserNotificationJsonAdapter::class.java,
                            "nullableNotificationAtIgnoreJsonAdapter"), "notification")

    /**
     * Shared by 'readDate' and 'receivedDate'; both targets are nullable, so a null result is kept
     * as is.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
            moshi.adapter(Date::class.java, emptySet(), "readDate")

    override fun toString(): String = "GeneratedJsonAdapter(UserNotification)"

    @Suppress("LongMethod", "ComplexMethod")
    override fun fromJson(reader: JsonReader): UserNotification {
        // Fails on input that is not a JSON object; each pass of the loop below then consumes one
        // key and its value.
        reader.beginObject()
        var embed: UserNotification.UserNotificationEmbed? = null
        var idNotification: String? = null
        var idUserDevice: String? = null
        var idUserNotification: String? = null
        var notification: Notification? = null
        var readDate: Date? = null
        var receivedDate: Date? = null
        var response: String? = null

        /* Whether we've seen each respective property in json */
        var readDateSet: Boolean = false
        var receivedDateSet: Boolean = false
        var notificationSet: Boolean = false
        // Only the nullable properties get a flag, because for them a null local cannot tell an
        // absent key from an explicit JSON null.
        var embedSet = false

        while (reader.hasNext()) {

            // Maps the next key to its index in options, or to -1 when it is not listed; matching
            // is by exact name, so a top-level 'Notification' falls to -1.
            when (reader.selectName(options)) {
                0 -> {
                    embed = nullableUserNotificationEmbedAdapter.fromJson(reader)
                    embedSet = true
                }
                // A null here aborts the whole read with a JsonDataException naming the key and
                // path; the same holds for idUserDevice, idUserNotification and response.
                1 -> idNotification = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idNotification", "idNotification", reader)
                2 -> idUserDevice = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idUserDevice", "idUserDevice", reader)
                3 -> idUserNotification = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idUserNotification", "idUserNotification", reader)
                4 -> {
                    // This is the top-level lower-case 'notification' key, distinct from the
                    // 'Notification' inside '_embedded'.
                    notification = nullableNotificationAtIgnoreJsonAdapter.fromJson(reader)
                    notificationSet = true
                }
                5 -> {
                    readDate = nullableDateAdapter.fromJson(reader)
                    readDateSet = true
                }
                6 -> {
                    receivedDate = nullableDateAdapter.fromJson(reader)
                    receivedDateSet = true
                }
                7 -> response = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("response", "response", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the next pass would read
                    // it as a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Built with its no-argument constructor, so any property not assigned below keeps the
        // value that constructor gives it.
        val result = UserNotification()
        result.embed = if (!embedSet) result.embed else embed
        // For the string properties the local is null only when the key was absent, since a null
        // value already threw, so the elvis keeps the default in exactly that case.
        result.idNotification = idNotification ?: result.idNotification
        result.idUserDevice = idUserDevice ?: result.idUserDevice
        result.idUserNotification = idUserNotification ?: result.idUserNotification
        result.notification = if (!notificationSet) result.notification else notification
        // Example: input containing "readDate": null sets readDateSet, so readDate becomes null;
        // input without 'readDate' leaves the constructor's value.
        result.readDate = if (!readDateSet) result.readDate else readDate
        result.receivedDate = if (!receivedDateSet) result.receivedDate else receivedDate
        result.response = response ?: result.response
        return result
    }

    @Suppress("LongMethod")
    override fun toJson(writer: JsonWriter, notification: UserNotification?) {
        // A null UserNotification is refused outright; callers that need null support must wrap
        // this adapter with nullSafe().
        if (notification == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, always in this order, and each value, null included, is handed to
        // its delegate.
        writer.beginObject()
        writer.name("_embedded")
        nullableUserNotificationEmbedAdapter.toJson(writer, notification.embed)
        writer.name("idNotification")
        stringAtFallbackEmptyStringAdapter.toJson(writer, notification.idNotification)
        writer.name("idUserDevice")
        stringAtFallbackEmptyStringAdapter.toJson(writer, notification.idUserDevice)
        writer.name("idUserNotification")
        stringAdapter.toJson(writer, notification.idUserNotification)
        writer.name("notification")
        nullableNotificationAtIgnoreJsonAdapter.toJson(writer, notification.notification)
        writer.name("readDate")
        nullableDateAdapter.toJson(writer, notification.readDate)
        writer.name("receivedDate")
        nullableDateAdapter.toJson(writer, notification.receivedDate)
        writer.name("response")
        stringAtFallbackEmptyStringAdapter.toJson(writer, notification.response)
        writer.endObject()
    }
}
