/*
 * Resolves a client's category and country as display strings. Each method first uses the setting
 * object embedded in the client, then looks the id up through SettingCompanyCustom or
 * SettingGlobalCustom, and falls back to an empty string.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.Client
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.SettingGlobal
import com.capgemini.edge.capgeminiengagement.api.SettingGlobalCustom

class ClientSettings {
    companion object {
        @JvmStatic
        fun getCategoryValue(client: Client): String {
            // With no embedded category, an empty idCategory skips the lookup and gives "".
            if (null != client.category || (null != client.idCategory && !client.idCategory!!.isEmpty())) {
                if (null != client.category) {
                    // The embedded category wins even when idCategory names a different one.
                    return client.category!!.value
                }
                if (null != client.idCategory) {
                    val category: SettingCompany? = SettingCompanyCustom.getSettingCompanyById(client.idCategory)
                    if (null != category) return category.value
                }
            }
            return ""
        }

        @JvmStatic
        fun getCountryValue(client: Client): String {

            val globalSetting: SettingGlobal? = client.country
            if (globalSetting != null) {
                val value = globalSetting.value
                // An embedded country with a null value falls through to the lookup by idCountry.
                if (value != null) {
                    return value
                }
            }
            val settingById: SettingGlobal? = SettingGlobalCustom.getSettingGlobalById(client.idCountry)
            if (settingById != null) {
                // A country found by id but with a null value also gives "".
                return settingById.value ?: ""
            }
            return ""
        }
    }
}
