/*
 * Single-method click callback; fun interface lets callers pass lambdas.
 */
package unnamed

fun interface ClickListener<T> {
    fun onItemClick(item: T)
}
