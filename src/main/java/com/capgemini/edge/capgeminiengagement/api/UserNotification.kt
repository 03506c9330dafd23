/*
 * Models one notification entry for a user device, serializable both through a Moshi-generated
 * adapter and through Java serialization. The related Notification arrives inside the _embedded
 * object and is reached through the notification property.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
class UserNotification : APIEntity(), Serializable {
    var idUserNotification: String = ""
    var idUserDevice: String = ""
    var idNotification: String = ""
    var receivedDate: Date? = null
    var readDate: Date? = null
    var response: String = ""
    @Json(name = "_embedded") var embed: UserNotificationEmbed? = null

    /**
     * Returns a new empty embed when none was parsed, so the notification getter yields null
     * instead of throwing.
     */
    private fun safeEmbed(): UserNotificationEmbed {
        return embed ?: UserNotificationEmbed()
    }

    /**
     * Convenience wrapper around the property of the nested embed class
     */
    var notification: Notification?
        get() = safeEmbed().notification
        set(notification) {
            safeEmbed().notification = notification
        }

    /**
     * toString returns fieldDbName, so a constant can stand directly for the stored field name;
     * NOTIFICATION and USERDEVICE use capitalised names.
     */
    enum class Properties(val fieldDbName: String) {
        IDUSERNOTIFICATION("idUserNotification"),
        IDUSERDEVICE("idUserDevice"),
        IDNOTIFICATION("idNotification"),
        RECEIVEDDATE("receivedDate"),
        READDATE("readDate"),
        RESPONSE("response"),
        NOTIFICATION("Notification"),
        USERDEVICE("UserDevice");

        override fun toString(): String {
            return fieldDbName
        }
    }

    @JsonClass(generateAdapter = true)
    class UserNotificationEmbed : Serializable {
        @Json(name = "Notification") var notification: Notification? = null
    }
}
