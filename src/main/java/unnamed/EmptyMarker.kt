/*
 * Declares an empty class that has no members, state or behaviour.
 */
package unnamed

class EmptyMarker {
}
