/*
 * Looks up the current user's stored setting for a global setting picked by type and value.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.SettingGlobalCustom
import com.capgemini.edge.capgeminiengagement.api.SettingUser
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.helpers.DataKey

class CurrentUserSettings {

    companion object {
        @JvmStatic
        fun findUserSetting(settingGlobalValue: String, type: DataKey): SettingUser? {

            // Without a settings list for the user there is no result.
            val settingUserList = UserInfo.getInstance().settingsUser ?: return null

            // The DataKey is matched through its string form, and an unknown type and value pair
            // also yields null.
            val settingGlobal = SettingGlobalCustom.getSettingGlobalByTypeAndValue(type.toString(), settingGlobalValue) ?: return null

            // The first setting that belongs to the current user and points at that global setting
            // is returned.
            for (settingUser in settingUserList) {
                if (settingUser.idUser == UserInfo.getInstance().user.idUser && settingUser.idSettingGlobal == settingGlobal.idSettingGlobal) {
                    return settingUser
                }
            }

            return null
        }
    }

}
