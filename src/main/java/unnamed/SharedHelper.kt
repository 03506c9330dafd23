/*
 * Declares a Kotlin singleton object with no members.
 */
package unnamed

object SharedHelper {

}
