/*
 * Registers a refreshed push token only when it differs from the stored one. It subscribes to a
 * messaging topic derived from the user's company name, stores the token and, if notifications are
 * enabled, sends a device record to the backend. SaveDeviceCallback only logs how that save ended.
 * The token is stored only when company info exists, so a call made before UserInfo is filled
 * leaves the old token in place, and a later call with the same token still goes through.
 */
package unnamed

import android.annotation.SuppressLint
import android.provider.Settings
import com.capgemini.edge.capgeminiengagement.api.UserDevice
import com.capgemini.edge.capgeminiengagement.api.UserDeviceRepository
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.functions.BiConsumer

class FcmTokenHelper {

    companion object TokenRegistrar {
        @SuppressLint("CheckResult")
        fun registerToken(refreshedToken: String) {
            val oldToken = AppPreferences.getString(AppPreferences.fcmTokenKey)

            if (oldToken!=refreshedToken) {
                val userInfo = UserInfo.getInstance()
                // avoid registering for topic if User Info not defined yet
                if (userInfo.company!=null) {
                    // registering for topic
                    val topic = Regex("[^a-zA-Z0-9-_.~%]").replace(UserInfo.getInstance().company.name, "")
                    // The topic is the company name with every character outside letters, digits
                    // and - _ . ~ % removed, e.g. "Foo Bar!" becomes "FooBar".
                    FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    // saving the new token
                    AppPreferences.putString(AppPreferences.fcmTokenKey, refreshedToken)
                    // save device if notifications are enabled
                    if (UserInfo.getInstance().notificationsEnabled) {
                        val userDevice = UserDevice()
                        userDevice.deviceType = "android"
                        userDevice.notificationHash = refreshedToken
                        val context = CGApplication.getAppContext()
                        // The device ID is the ANDROID_ID read through the application context's
                        // content resolver.
                        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                        userDevice.deviceID = androidId

                        // for emulator, prefix the model name to know it's an emulator
                        userDevice.deviceName = when {
                            // On an emulator the model gets a prefix, e.g. model "X1" is sent as
                            // "Android Emulator X1".
                            UiUtils.isEmulator() -> "Android Emulator ${android.os.Build.MODEL}"
                            else                 -> android.os.Build.MODEL
                        }

                        // The save's result or error goes to SaveDeviceCallback.
                        UserDeviceRepository().saveDevice(userDevice).subscribe(SaveDeviceCallback)
                    }
                }
            }
        }

        internal object SaveDeviceCallback : BiConsumer<UserDevice, Throwable?> {
            /**
             * A non-null err means the save failed; otherwise savedDevice holds the saved record.
             */
            override fun accept(savedDevice: UserDevice, err: Throwable?) {
                if (err != null) {
                    Logger.error("error saving token", err)
                } else {
                    Logger.debug("token saving success")
                }
            }
        }
    }
}
