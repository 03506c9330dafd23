package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

/**
 * The names of the plain-text settings in an organisation's "organisation-mobileapp-settings"
 * (beside "menu-dictionary").
 */
enum class MobileAppSettingsValuesType(val value: String) {
    /**
     * The value strings are the wire names, so renaming a constant does not change what is looked
     * up.
     */
    Title("title"),
    Description("description"),
    ImageURL("image-url")
}
