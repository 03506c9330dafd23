package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

/**
 * Factory to get an animated adapter.
 */
class AnimatedAdapterFactory {

    companion object {
        /**
         * Wraps a given [RecyclerView.Adapter] with an animated version of it.
         * @param adapter the original adapter
         * @return the animated adapter
         */
        fun wrapWithAnimation(adapter: RecyclerView.Adapter<*>): ScaleInAnimationAdapter {
            // The inner wrapper runs for 400 ms and the outer one for 300 ms, so both animations
            // act on every item.
            val adapterAnimationWrapper = AlphaInAnimationAdapter(adapter)
            adapterAnimationWrapper.setDuration(400)
            adapterAnimationWrapper.setInterpolator(FastOutSlowInInterpolator())
            val animatedAdapter = ScaleInAnimationAdapter(adapterAnimationWrapper)
            animatedAdapter.setDuration(300)

            return animatedAdapter
        }
    }
}
