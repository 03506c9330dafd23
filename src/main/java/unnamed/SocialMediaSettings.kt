package unnamed

import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom

/** The social wall's server: the URL (value2) of the company's SOCIALMEDIA section. */
class SocialMediaSettings(val baseUrl: String?)

/**
 * baseUrl is null when the company has no SOCIALMEDIA section; read anew on each call.
 */
fun getSettings(): SocialMediaSettings =
    SocialMediaSettings(SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_SOCIALMEDIA)?.value2)
