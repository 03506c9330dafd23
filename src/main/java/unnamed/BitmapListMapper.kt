package unnamed

import android.graphics.Bitmap

/**
 * Turns the combined results array into a typed list of URL and bitmap pairs.
 */
object BitmapListMapper : np0<Array<Any?>, List<Pair<String, Bitmap>>> {
    override fun apply(t: Array<Any?>): List<Pair<String, Bitmap>> {
        return lh.g(t) as List<Pair<String, Bitmap>>
    }
}
