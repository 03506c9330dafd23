package unnamed

import androidx.arch.core.util.Function

/**
 * Returns each state unchanged, so map only exposes the factory's states as a separate LiveData.
 */
object IdentityMapper : Function<NetworkState, NetworkState> {
    override fun apply(sd: NetworkState): NetworkState = sd
}
