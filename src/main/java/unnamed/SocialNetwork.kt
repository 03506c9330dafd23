/*
 * Lists social networks, each with a label equal to its constant name.
 */
package unnamed

enum class SocialNetwork (val label: String) {
    FACEBOOK("FACEBOOK"),
    TWITTER("TWITTER"),
    LINKEDIN("LINKEDIN"),
    OTHER("OTHER"),
    INSTAGRAM("INSTAGRAM"),
}
