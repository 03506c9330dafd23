/*
 * A generic function that combines a P1 and a P2 into an R.
 */
package unnamed

interface BinaryFunction<P1, P2, R> {
    fun apply(p1: P1, p2: P2): R
}
