/*
 * Supplies a value of type R whenever invoke is called.
 */
package unnamed

interface ResultProducer<out R> {
    fun invoke(): R
}
