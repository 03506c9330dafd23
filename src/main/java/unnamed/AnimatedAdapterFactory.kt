package unnamed

import androidx.recyclerview.widget.RecyclerView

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
        fun wrapWithAnimation(adapter: RecyclerView.Adapter<*>): gz1 {
            // The inner wrapper runs for 400 ms and the outer one for 300 ms, so both animations
            // act on every item.
            val adapterAnimationWrapper = pe(adapter)
            adapterAnimationWrapper.C(400)
            adapterAnimationWrapper.D(uc0())
            val animatedAdapter = gz1(adapterAnimationWrapper)
            animatedAdapter.C(300)

            return animatedAdapter
        }
    }
}
