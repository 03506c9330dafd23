/*
 * Maps every StatusResult to itself, for places that need an androidx Function.
 */
package unnamed

import androidx.arch.core.util.Function

object IdentityMapper : Function<StatusResult, StatusResult> {
    override fun apply(state: StatusResult): StatusResult = state
}
