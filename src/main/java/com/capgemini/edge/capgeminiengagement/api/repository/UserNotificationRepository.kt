/*
 * Lists and deletes user notifications on the usernotification endpoint and keeps the list cached
 * in UserInfo in step. markAsRead looks the notification up in that cached list, so it acts only
 * on entries already loaded there. listUserNotifications does not write that cache itself.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.api.UserNotification
import com.squareup.moshi.Types

class UserNotificationRepository {
    private val url = "usernotification"

    fun listUserNotifications(): Single<ArrayList<UserNotification>> {
        return APIRequestRx().getRequestSingle(url, APIRequestRx.loadFromServerInterval()).map {
            val type = Types.newParameterizedType(ArrayList::class.java, UserNotification::class.java)
            // The embedded JSON under resourceType UserNotification is decoded as
            // ArrayList<UserNotification> and then cast unchecked to that type.
            APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<Any>(it, type, resourceType = "UserNotification") as ArrayList<UserNotification>
        }
    }

    fun markAsRead(idUserNotification: String? = null, idNotification: String? = null): Single<Boolean> {
        // idUserNotification wins when both ids are given. If it matches nothing, idNotification
        // is not tried and the result is false.
        val notification = when {
            idUserNotification != null -> UserInfo.getInstance().userNotifications.find { it.idUserNotification == idUserNotification }
            idNotification != null -> UserInfo.getInstance().userNotifications.find { it.idNotification == idNotification }
            else -> null
        }
        if(notification != null) {
            // Drop the notification locally before deleting it on the server
            UserInfo.getInstance().userNotifications = UserInfo.getInstance().userNotifications - notification
            return APIRequestRx().deleteRequestSingle(url, key = notification.idUserNotification!!).map { true }
        }
        return Single.just(false)
    }
}
