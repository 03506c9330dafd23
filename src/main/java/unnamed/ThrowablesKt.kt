/*
 * Records a suppressed exception through SuppressionStrategy, skipping a throwable added to
 * itself.
 */
package unnamed

fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        SuppressionStrategy.addSuppressed(this, exception)
    }
}
