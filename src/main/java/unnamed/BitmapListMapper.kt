/*
 * Turns the Array<Any?> that Single.zip hands its zipper into a list of string-bitmap pairs by an
 * unchecked cast.
 */
package unnamed

import io.reactivex.functions.Function
import android.graphics.Bitmap

object BitmapListMapper : Function<Array<Any?>, List<Pair<String, Bitmap>>> {
    override fun apply(t: Array<Any?>): List<Pair<String, Bitmap>> {
        return t.asList() as List<Pair<String, Bitmap>>
    }
}
