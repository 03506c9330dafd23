/*
 * Generic interface over five parameter types and a result type; it declares no members.
 */
package unnamed

interface Function5<P1, P2, P3, P4, P5, R> {
}
