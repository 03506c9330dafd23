package unnamed

import androidx.arch.core.util.Function

/**
 * This is an identity map that passes each state through unchanged, null included.
 */
object NetworkStateMapper : Function<NetworkState?, NetworkState?> {
    override fun apply(sd: NetworkState?): NetworkState? { return sd}
}
