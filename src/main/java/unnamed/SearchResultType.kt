/*
 * Gives each search result kind its string value, such as GroupPriority as "group-priority".
 */
package unnamed

enum class SearchResultType(val value: String) {
    Offer("offer"),
    GroupPriority("group-priority"),
    Organisation("organisation")
}
