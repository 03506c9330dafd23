/*
 * Static helpers that read and change the settings list held by the UserInfo singleton, matching
 * entries to the current user where noted; with no settings list they do nothing or return null.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.SettingUser
import com.capgemini.edge.capgeminiengagement.api.UserInfo

class SettingUserFacade {
    companion object {
        // adds the setting to the current user's settings unless it is already there
        @JvmStatic
        fun save(settingUserToUpdate: SettingUser) {
            val settingsUser = UserInfo.getInstance().settingsUser
            val lista = settingsUser
                ?.find {
                    it.idUser == UserInfo.getInstance().user.idUser &&
                            it.idSettingUser == settingUserToUpdate.idSettingUser
                }
            if (lista == null) {
                settingsUser?.add(settingUserToUpdate)
            }
        }

        /**
         * Returns the current user's first setting with the given global id, or null.
         */
        @JvmStatic
        fun findByGlobalId(idSettingGlobalToFind: String) : SettingUser? {
            return UserInfo
                .getInstance()
                .settingsUser
                ?.find {
                    it.idUser == UserInfo.getInstance().user.idUser &&
                    it.idSettingGlobal == idSettingGlobalToFind
                }

        }

        /**
         * Removes the first entry with the given id, whichever user owns it.
         */
        @JvmStatic
        fun deleteById(idSettingUserToDelete: String){
            val settingsUser = UserInfo.getInstance().settingsUser
            settingsUser?.find { it.idSettingUser == idSettingUserToDelete}
                ?.run {
                    settingsUser.remove(this)
                }
        }
    }
}
