/*
 * Decides whether a company setting allows something for the user. When no user setting matches,
 * the answer is allowed. A matching value that parses as a yyyy-MM-dd date allows only until that
 * date has expired. isAllowed forwards to checkSettingAllowed.
 */
package unnamed

import org.apache.commons.lang3.StringUtils
import com.capgemini.edge.capgeminiengagement.api.SettingUser

class SettingCheckHelper {
    companion object {
        @JvmStatic
        fun isAllowed(idSettingCompany: String, settingUserList: List<SettingUser>): Boolean {
            return checkSettingAllowed(idSettingCompany,settingUserList)
        }

        // First setting of the company whose value is neither blank nor "0"
        private fun findMatchingSetting(idSettingCompany: String, settingUserList: List<SettingUser>): SettingUser? {
            for (settingUser in settingUserList) {
                // Blank values and "0" are skipped, so a later entry for the same company setting
                // can still match.
                if (settingUser.idSettingCompany == idSettingCompany && !StringUtils.isBlank(settingUser.valueString) && settingUser.valueString != "0") {
                    return settingUser
                }
            }
            return null
        }

        // Allowed unless the setting holds a date that has expired
        fun checkSettingAllowed(idSettingCompany: String, settingUserList: List<SettingUser>): Boolean {
            val settingUser = findMatchingSetting(idSettingCompany, settingUserList) ?: return true
            // When parse returns null, for example for a value like "1", the setting counts as
            // allowed.
            val expirationDate = DateFormats.parse("yyyy-MM-dd", settingUser.valueString)
            return expirationDate == null || !DateFormats.isExpired(expirationDate)
        }

    }
}
