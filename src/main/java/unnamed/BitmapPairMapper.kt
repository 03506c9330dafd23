package unnamed

import io.reactivex.Single
import io.reactivex.functions.Function
import android.graphics.Bitmap

/**
 * Wraps the loaded bitmap with its URL in a stream of one item.
 */
class BitmapPairMapper(
    private val url: String
) : Function<Bitmap, g52<Pair<String, Bitmap>>> {
    override fun apply(bitmap: Bitmap): g52<Pair<String, Bitmap>> {
        return Single.r<Pair<String, Bitmap>>(
            Pair(url, bitmap))
    }

}
