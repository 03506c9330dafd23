/*
 * Pairs each feed kind with its string value and converts a string back to a kind.
 */
package unnamed

enum class FeedType(val value: String) {
    Offer("offer"),
    Organisation("organisation"),
    GroupPriority("group-priority"),
    IdeaBoard("ideaboard"),
    GtmGallery("gtm-gallery");

    companion object {
        fun fromValue(valueToCompare: String): FeedType? {
            // An unmatched string falls back to Offer, so this never returns null.
            return values().firstOrNull { it.value == valueToCompare } ?: Offer
        }
    }
}
