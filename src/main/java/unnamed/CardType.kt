/*
 * Two card kinds, Title and TeamMember, each built with a matching label.
 */
package unnamed

enum class CardType(label: String) {
    Title("Title"),
    TeamMember("TeamMember")
}
