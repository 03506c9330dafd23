/*
 * Wraps a loaded bitmap in a Single that pairs it with the url given at construction, for use in
 * flatMap.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.functions.Function
import android.graphics.Bitmap
import io.reactivex.SingleSource

class BitmapPairMapper(
    private val url: String
) : Function<Bitmap, SingleSource<Pair<String, Bitmap>>> {
    override fun apply(bitmap: Bitmap): SingleSource<Pair<String, Bitmap>> {
        return Single.just<Pair<String, Bitmap>>(
            Pair(url, bitmap))
    }

}
