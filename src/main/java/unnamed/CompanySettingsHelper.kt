/*
 * Builds lookups over company settings that it reads from the shared UserInfo singleton.
 * groupOfferingsByField files each offering in a three-level map, keyed first by content field id,
 * then by the option's related parent option id, then by option id. It skips offerings without
 * content field values, fields that have related sub-fields, and excluded field ids.
 * findSettingsMatching runs a case-insensitive text search: PL1 entries match on value, while
 * PORTFOLIOINFO and CONTACT entries match on valueDescription and add their parent setting instead
 * of themselves. The combined list is then sorted by order.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.ContentFieldValue
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo

class CompanySettingsHelper {

    /**
     * An offering is added once per qualifying field value, so it can sit in several lists. For
     * example, field value F1/optA, whose option relates to P, and field value F2/optB, whose
     * option has no related option, give result[F1][P][optA] and result[F2]["_"][optB], and each
     * list holds that offering.
     */
    fun groupOfferingsByField(
        offerings: List<SettingCompany>,
        excludedContents: ArrayList<String>
    ): HashMap<String, HashMap<String, HashMap<String, ArrayList<SettingCompany>>>> {
        val result = HashMap<String, HashMap<String, HashMap<String, ArrayList<SettingCompany>>>>()

        // For each offering
        for (settingCompany in offerings) {
            if (settingCompany.content == null) continue
            if (settingCompany.content?.contentFieldValue == null) continue

            val contentFields = settingCompany.content?.contentFieldValue
                    ?: ArrayList<ContentFieldValue>()

            for (contentFieldValue in contentFields) {
                // If the field has sub-fields, skip it
                if (UserInfo.getInstance().listContentFieldsRelatedTo(contentFieldValue.idContentField).size > 0) continue

                if (excludedContents.contains(contentFieldValue.idContentField)) continue

                var level1 = result[contentFieldValue.idContentField]
                if (level1 == null) {
                    level1 = HashMap()
                    result[contentFieldValue.idContentField] = level1
                }

                val contentFieldOption = UserInfo.getInstance().getContentFieldOption(contentFieldValue.idContentFieldOption)

                // Options with no related option go under the key "_", which stays apart from the
                // "" key used one level down for a null option id.
                val contentFieldOptionParentId = contentFieldOption.idRelatedFieldOption ?: "_"
                var level2 = level1[contentFieldOptionParentId]
                if (level2 == null) {
                    level2 = HashMap()
                    level1[contentFieldOptionParentId] = level2
                }

                // The lookup and the insert both map a null option id to "", so field values
                // with a null id share one list.
                var level3 = level2[contentFieldValue.idContentFieldOption ?: ""]
                if (level3 == null) {
                    level3 = ArrayList()
                    level2[contentFieldValue.idContentFieldOption ?: ""] = level3
                }

                level3.add(settingCompany)
            }
        }

        return result
    }

    fun findSettingsMatching(value: String, filterUpFields: Boolean):ArrayList<SettingCompany> {
        // Search in all SettingCompany <PL1> <PORTFOLIOINFO> and <Contact> entries
        val pl1Settings = UserInfo.getInstance().settingsCompany
            .filter {
                if (it.code == SettingCompanyCustom.CompanySettings.PL1.toString())
                    return@filter (it.value ?: "").contains(value, true)
                return@filter false
            }.toMutableList()

        val portfolioSettings = UserInfo.getInstance().settingsCompany
            .filter {
                if (it.code == SettingCompanyCustom.CompanySettings.PORTFOLIOINFO.toString()
                    || it.code == SettingCompanyCustom.CompanySettings.CONTACT.toString())
                    return@filter (it.valueDescription ?: "").contains(value, true)
                return@filter false
            }.toMutableList()

        val filteredSettings = ArrayList<SettingCompany>()

        filteredSettings.addAll(pl1Settings)

        portfolioSettings.forEach {
            // Don't insert duplicates
            if (filteredSettings.none { s -> s.idSettingCompany == it.idSettingCompanyParent }) {
                val parentSettingCompany = SettingCompanyCustom.getSettingCompanyById(it.idSettingCompanyParent)
                if (parentSettingCompany != null) {
                    filteredSettings.add(parentSettingCompany)
                }
            }
        }

        // Sort them by Order value
        if (filteredSettings.isNotEmpty()) {
            if (filterUpFields) {
                if (filteredSettings.size > 1) {
                    filteredSettings.sortWith(OrderComparator())
                }
            } else {
                if (filteredSettings.size > 1) {
                    filteredSettings.sortWith(OrderComparatorAlt())
                }
            }
        }
        return filteredSettings
    }
}
