/*
 * Destinations for app navigation, each carrying a label that toString returns.
 */
package unnamed

enum class NavigationTarget(private val label: String) {
    HOME("HOME"),
    ABOUT("ABOUT"),
    BOOKMARK("BOOKMARK"),
    NOTIFICATIONS("NOTIFICATIONS"),
    TUTORIAL("TUTORIAL"),
    INSTRUCTIONS("INSTRUCTIONS"),
    PRIVACYPOLICY("PRIVACYPOLICY"),
    LOGOUT("LOGOUT"),
    PROPOSEDSOLUTION("PROPOSEDSOLUTION"),
    CONTACTUS("CONTACTUS"),
    VISIT("VISIT"),
    RECOMMENDATION("RECOMMENDATION"),
    HELPFEEDBACK("HELPFEEDBACK"),
    WIFICREDENTIALS("WIFICREDENTIALS"),
    GDPR("GDPR"),
    SEARCH("SEARCH"),
    USERDATA("USERDATA"),
    AGREEMENT("AGREEMENT"),
    QUIZ("QUIZ"),
    /**
     * These labels drop the underscores, so toString differs from name; for example,
     * ABOUT_PLATFORM_ENGAGE prints ABOUTPLATFORMENGAGE.
     */
    ABOUT_PLATFORM_ENGAGE("ABOUTPLATFORMENGAGE"),
    ABOUT_GPORT_PLATFORM("ABOUTPLATFORMGPORT"),
    ABOUT_ODIGO_PLATFORM("ABOUTPLATFORMODIGO"),
    MYPROFILE("MYPROFILE"),
    PORTFOLIOIDEABOARD("PORTFOLIOIDEABOARD");

    /**
     * String templates and comparisons see the label, while valueOf still expects the entry name,
     * which matters for the entries below ABOUT_PLATFORM_ENGAGE.
     */
    override fun toString(): String {
        return label
    }
}
