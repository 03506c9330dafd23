package unnamed

import android.graphics.Bitmap

/**
 * Wraps the loaded bitmap with its URL in a stream of one item.
 */
class BitmapPairMapper(
    private val url: String
) : np0<Bitmap, g52<Pair<String, Bitmap>>> {
    override fun apply(bitmap: Bitmap): g52<Pair<String, Bitmap>> {
        return l42.r<Pair<String, Bitmap>>(
            Pair(url, bitmap))
    }

}
