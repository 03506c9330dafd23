/*
 * A function from one argument to a result, usable as a lambda.
 */
package unnamed

fun interface SingleArgFunction<P, R> {
    fun invoke(p: P): R
}
