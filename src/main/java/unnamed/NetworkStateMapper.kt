/*
 * Identity mapping for Transformations.map that returns the given StatusResult, null included,
 * unchanged.
 */
package unnamed

import androidx.arch.core.util.Function

object NetworkStateMapper : Function<StatusResult?, StatusResult?> {
    override fun apply(state: StatusResult?): StatusResult? { return state}
}
