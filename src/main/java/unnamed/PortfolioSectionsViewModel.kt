/*
 * Holds the state of a portfolio sections screen. Callers set a section id, call
 * loadSettingsByParent to fetch that section's child settings, then call selectSettingAt to pick
 * one of them. A selection publishes three things: the chosen setting's value as the title, a flag
 * for intValue1 == 1, and an insertion-ordered map from section heading to settings, built in one
 * of three ways depending on intValue1. Lookups go through the static accessors of
 * SettingCompanyCustom and UserInfo. LiveData is updated with setValue, so selectSettingAt must
 * run on the main thread.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.ContentFieldOption
import com.capgemini.edge.capgeminiengagement.api.ContentFieldValue
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.helpers.DataKey

class PortfolioSectionsViewModel : ViewModel() {
    /**
     * Read only by loadSettingsByParent, so it must be set before that call.
     */
    private var sectionId: String? = null
    /**
     * Null until loadSettingsByParent runs. While it is null, selectSettingAt does nothing.
     */
    var selectedSettings: List<SettingCompany>? = null
        private set
    private val titleData = MutableLiveData<String>()
    private val flagData = MutableLiveData<Boolean>()
    private val sectionsData =
        MutableLiveData<LinkedHashMap<String, List<SettingCompany>>>()

    val title: LiveData<String>
        get() = titleData
    val flag: LiveData<Boolean>
        get() = flagData
    val sections: LiveData<LinkedHashMap<String, List<SettingCompany>>>
        get() = sectionsData

    fun setSectionId(sectionId: String?) {
        this.sectionId = sectionId
    }

    fun loadSettingsByParent() {
        selectedSettings = SettingCompanyCustom.getSettingsCompanyListByParentId(sectionId)
    }

    /**
     * Precondition: index is within selectedSettings, otherwise get throws
     * IndexOutOfBoundsException.
     */
    fun selectSettingAt(index: Int) {
        selectedSettings?.get(index)?.let { selectedSetting ->
            titleData.setValue(selectedSetting.value)
            val sectionMap: LinkedHashMap<String, List<SettingCompany>> =
                LinkedHashMap()
            flagData.setValue(selectedSetting.intValue1 == 1)
            // For any other intValue1 the map stays empty, but the title, the flag and the empty
            // map are still published.
            when (selectedSetting.intValue1) {
                1 -> {
                    val companySettings = SettingCompanyCustom.getSettingsCompanyListByTypeAndCode(
                        DataKey.PORTFOLIOCONTENT.toString(),
                        SettingCompanyCustom.CompanySettings.PL1.toString()
                    )
                    // "_" is the key for the untitled section. Type 1 puts every PL1 setting of
                    // PORTFOLIOCONTENT under it.
                    sectionMap["_"] = companySettings
                }
                2 -> {
                    val horizontalOfferList =
                        SettingCompanyCustom.getSettingsCompanyListByParentId(selectedSetting.value2)
                    val defaultSectionList: MutableList<SettingCompany> = ArrayList()
                    // Each PL0 child becomes a headed section holding its own children, and each
                    // PL1 child goes to the untitled section. A null value gives a "" heading, and
                    // a repeated heading replaces the earlier list. Example: children [PL0 "Data",
                    // PL1 x, PL1 y] give {"Data": children of Data, "_": [x, y]}.
                    for (childSetting in horizontalOfferList) {
                        if (childSetting.code == SettingCompanyCustom.CompanySettings.PL0.toString()) {
                            val headerTitle = if (childSetting.value != null) {
                                childSetting.value
                            } else {
                                ""
                            }
                            val childItems =
                                SettingCompanyCustom.getSettingsCompanyListByParentId(childSetting.idSettingCompany)
                            sectionMap[headerTitle] = childItems
                        } else if (childSetting.code == SettingCompanyCustom.CompanySettings.PL1.toString()) {
                            defaultSectionList.add(childSetting)
                        }
                    }
                    // "_" is added only when it is non-empty. It is inserted after the headed
                    // sections, so it appears after them in the map's order.
                    if (defaultSectionList.size > 0) {
                        sectionMap["_"] = defaultSectionList
                    }

                    // list all horizontal offers
                    val allHorizontalSections: MutableList<SettingCompany> = ArrayList()
                    val settingsOne = SettingCompanyCustom.getSettingsCompanyListByTypeAndCode(
                        DataKey.SECTIONS.toString(),
                        SettingCompanyCustom.Sections.SECTION_PORTFOLIO.toString()
                    )
                    // Every other HORIZONTAL portfolio section, meaning all except the one named
                    // by value2, adds its PL1 children to one shared "Horizontal offers" list.
                    // Reassigning the same key keeps that key at its first insertion position.
                    for (childSettingOne in settingsOne) {
                        if (childSettingOne.value3 == "HORIZONTAL" && childSettingOne.idSettingCompany != selectedSetting.value2) {
                            val childItems =
                                SettingCompanyCustom.getSettingsCompanyListByParentId(childSettingOne.idSettingCompany)
                            val ticTacToeSections: MutableList<SettingCompany> = ArrayList()
                            for (item in childItems) {
                                if (item.code == SettingCompanyCustom.CompanySettings.PL1.toString()) {
                                    ticTacToeSections.add(item)
                                }
                            }
                            allHorizontalSections.addAll(ticTacToeSections)
                        }
                        if (allHorizontalSections.isNotEmpty()) {
                            sectionMap["Horizontal offers"] = allHorizontalSections
                        }
                    }
                }
                3 -> {
                    val contentFieldOptions =
                        UserInfo.getInstance().getContentFieldOptions(selectedSetting.value2)
                    val companySettings =
                        SettingCompanyCustom.getSettingsCompanyListByTypeAndCode(
                            DataKey.PORTFOLIOCONTENT.toString(),
                            SettingCompanyCustom.CompanySettings.PL1.toString()
                        )
                    // The options are sorted in place by ascending order. An option with a null
                    // order sorts first, because compareValues places null before non-null.
                    if (contentFieldOptions.isNotEmpty() && contentFieldOptions.size > 1) {
                        contentFieldOptions.sortWith(OrderComparator<ContentFieldOption>())
                    }
                    // For each option, in sorted order, this collects the settings whose content
                    // has a value for that option, so one setting can appear under several
                    // options. An option with a null value or no matching settings adds no
                    // section, and two options with the same value leave only the later list.
                    for (field in contentFieldOptions) {
                        val sortedSettingsList: MutableList<SettingCompany> = ArrayList()
                        for (setting in companySettings) {
                            val contentFieldValues: List<ContentFieldValue> =
                                setting.content?.contentFieldValue ?: ArrayList()
                            if (contentFieldValues.isNotEmpty() && contentFieldValues.any {
                                    it.idContentFieldOption == field.idContentFieldOption
                                }
                            ) {
                                sortedSettingsList.add(setting)
                            }
                        }
                        if (sortedSettingsList.isNotEmpty()) {
                            field.value?.let {
                                sectionMap[it] =
                                    sortedSettingsList
                            }
                        }
                    }
                }
            }
            // The map is published even when it is empty, so observers always get a result for
            // each selection.
            sectionsData.setValue(sectionMap)
        }
    }

    /**
     * Orders options by their order field, with null placed before any number.
     */
    private class OrderComparator<T> : Comparator<ContentFieldOption> {
        override fun compare(o1: ContentFieldOption, o2: ContentFieldOption): Int {
            return compareValues(o1.order, o2.order)
        }
    }
}
