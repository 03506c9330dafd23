/*
 * Maps fixed upper-case label strings to button kinds, and findByLabel turns an incoming label
 * back into a constant, falling back to ButtonUndefined for any unknown text.
 */
package unnamed

/**
 * Defines the different button types
 */
enum class ButtonType(var label: String) {
    /**
     * Serves as the fallback result of findByLabel, and the label "UNDEFINED" also resolves to it
     * directly.
     */
    ButtonUndefined("UNDEFINED"),
    ButtonAbout("ABOUT"),
    ButtonOfferPortfolio("OFFERPORTFOLIO"),
    ButtonPartners("PARTNERS"),
    ButtonBusinessPriority("BUSINESSPRIORITY"),
    ButtonMarketUnits("MARKETUNITS"),
    ButtonWorldReports("WORLDREPORTS"),
    ButtonGroupPriorities("GROUPPRIORITIES"),
    ButtonFeedback("FEEDBACK"),
    ButtonPage("PAGE"),
    ButtonAlliances("ALLIANCES"),
    ButtonEngageNews("ENGAGENEWSFORYOU"),
    ButtonEngageEvents("ENGAGEAGENDA"),
    ButtonEngageSolutions("ENGAGESOLUTIONSFORYOU"),
    ButtonEngageCampaigns("ENGAGECAMPAIGN"),
    ButtonEngageMeetYourTeam("ENGAGEMEETYOURTEAM"),
    ButtonEngageWorldReports("ENGAGEPORTFOLIOREPORTS"),
    ButtonEngageWebContent("ENGAGEWEBCONTENT"),
    ButtonEngageSettingCompanyContent("ENGAGESETTINGCOMPANYCONTENT");


    companion object {
        /**
         * Returns the `ButtonType` instance, whose *label* is equal to given `valueToCompare`.
         * Returns `ButtonUndefined` if no instance can be found.
         */
        fun findByLabel(valueToCompare: String): ButtonType {
            // Scans the constants in declaration order and ignores the index, comparing labels
            // with exact, case-sensitive equality, so "engageagenda" returns ButtonUndefined.
            // Because label is a var, a lookup matches whatever value the label holds at that
            // moment.
            for ((_, value) in values()
                .withIndex()) {
                if (value.label == valueToCompare) {
                    return value
                }
            }
            return ButtonUndefined
        }
    }
}
