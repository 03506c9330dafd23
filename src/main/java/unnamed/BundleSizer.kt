package unnamed

import android.os.Bundle
import android.os.Parcel

/**
 * Calculates bundle size by writing the bundle to a parcel.
 * Keys are removed one by one to measure the share of each value.
 */
object BundleSizer {

    @JvmStatic
    fun measureBundleSize(bundle: Bundle): Int {
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(bundle)
            return parcel.dataSize()
        } finally {
            parcel.recycle()
        }
    }

    @JvmStatic
    fun describeBundle(bundle: Bundle): SizeTree {
        val childElements: MutableList<SizeTree> = ArrayList(bundle.size())
        // Copy taken up front, because keys are removed from the bundle as it is measured.
        val orig = Bundle(bundle)
        try {
            var previousParcelSize: Int = measureBundleSize(bundle)
            for (key in orig.keySet()) {
                bundle.remove(key)
                // calculate difference between values
                val newParcelSize: Int = measureBundleSize(bundle)
                // Each entry is the bytes freed by removing that key, e.g. 420 before and 380
                // after gives a share of 40.
                childElements.add(SizeTree(key, previousParcelSize - newParcelSize, emptyList()))
                previousParcelSize = newParcelSize
            }
        } finally {
            // Restores every removed key even if measuring throws, so the caller gets its bundle
            // back.
            bundle.putAll(orig)
        }
        return SizeTree("Bundle" + System.identityHashCode(bundle), measureBundleSize(bundle), childElements)
    }
}
