/*
 * Converts UserNotification.UserNotificationEmbed, the object under a user notification's
 * '_embedded' key, to and from JSON for Moshi. Its only known key is the capitalised
 * 'Notification', which is read and written through one nullable Notification adapter taken from
 * the Moshi instance. Any other key is skipped.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * _embedded (in UserNotification) json structure:
 *
 * {
 *     "_embedded" {
 *         "Notification": {
 *             ...
 *         }
 *     }
 * }
 * ```
 *
 * UserNotification.UserNotificationEmbed json Adapter for Moshi.
 *
 * Overrides the [toJson] and [fromJson] methods to encode/decode a UserNotification.UserNotificationEmbed object.
 *
 */
class UserNotification_UserNotificationEmbedJsonAdapter(moshi: Moshi) : JsonAdapter<UserNotification.UserNotificationEmbed>() {
    /**
     * Index 0 is the only possible match; selectName returns -1 for anything else, including a
     * lower-case 'notification'.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Notification")

    private val nullableNotificationAdapter: JsonAdapter<Notification?> =
            moshi.adapter(Notification::class.java, emptySet(), "notification")

    override fun toString(): String = "GeneratedJsonAdapter(UserNotification.UserNotificationEmbed)"

    @Suppress("LongMethod", "ComplexMethod")
    override fun fromJson(reader: JsonReader): UserNotification.UserNotificationEmbed {
        reader.beginObject()
        var notification: Notification? = null
        // Records that the key was present, so an explicit null replaces the default while an
        // absent key keeps it.
        var notificationSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    notification = nullableNotificationAdapter.fromJson(reader)
                    notificationSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value keeps the reader aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = UserNotification.UserNotificationEmbed()
        // Example: {} leaves notification at the constructor's value, while {"Notification": null}
        // sets it to null.
        result.notification = if (!notificationSet) result.notification else notification
        return result
    }

    @Suppress("LongMethod")
    override fun toJson(writer: JsonWriter, embed: UserNotification.UserNotificationEmbed?) {
        // Null input throws; wrap the adapter with nullSafe() to write nullable values.
        if (embed == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Notification")
        nullableNotificationAdapter.toJson(writer, embed.notification)
        writer.endObject()
    }
}
