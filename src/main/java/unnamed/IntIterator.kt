/*
 * Int iterator whose boxed next() always delegates to the subclass's nextInt().
 */
package unnamed

abstract class IntIterator : Iterator<Int> {

    abstract fun nextInt(): Int

    override final fun next() = nextInt()
}
