package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MobileAppSetting
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MobileAppSettingsValuesType

class AppSettingsLookup {
    companion object {
        // Returns the string value of the first setting whose name matches the given type, or null
        fun findValueString(mobileAppSettings: List<MobileAppSetting>,mobileAppSettingsValueType: MobileAppSettingsValuesType): String? {
            // Returns null both when no setting matches and when the match has a null valueString.
            var appSettingValue =  mobileAppSettings.find { appSetting -> appSetting.name == mobileAppSettingsValueType.value }
            return appSettingValue?.valueString
        }
    }
}
