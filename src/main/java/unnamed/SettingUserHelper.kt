/*
 * Returns the first entry in the current user's settingsUser list whose idSettingCompany equals
 * the given id, or null when the list is null or no entry matches.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.SettingUser
import com.capgemini.edge.capgeminiengagement.api.UserInfo

class SettingUserHelper {

    companion object SettingUserFinder {
        @JvmStatic
        fun findSettingUser(idSettingCompany: String) : SettingUser? {
            // The guard checks settingsUser, which the loop walks.
            if(UserInfo.getInstance().settingsUser != null) {
                for (item in UserInfo.getInstance().settingsUser) {
                    if (item.idSettingCompany == idSettingCompany) {
                        return item
                    }
                }
            }

            return null
        }
    }
}
