/*
 * Pairs each File it receives with the string key from the pair given at construction.
 */
package unnamed

import io.reactivex.functions.Function
import android.graphics.Bitmap
import com.capgemini.edge.capgeminiengagement.api.File

class FilePairMapper(private val ui: Pair<String, Bitmap>) :
    Function<File, Pair<String, File>> {
    override fun apply(it: File): Pair<String, File> {
        return Pair(ui.first, it)
    }

}
