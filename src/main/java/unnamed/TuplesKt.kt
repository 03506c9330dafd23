package unnamed

/**
 * Builds a [Couple] of this value and [second].
 */
public infix fun <A, B> A.to(second: B)  : Couple<A, B> {

    return Couple(this, second)

}
