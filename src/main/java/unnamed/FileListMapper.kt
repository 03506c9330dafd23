/*
 * Turns the Array<Any?> that Single.zip hands its zipper into a list of string-File pairs by an
 * unchecked cast.
 */
package unnamed

import io.reactivex.functions.Function
import com.capgemini.edge.capgeminiengagement.api.File

object FileListMapper : Function<Array<Any?>, List<Pair<String, File>>> {
    override fun apply(t: Array<Any?>): List<Pair<String, File>> {
        return t.asList() as List<Pair<String, File>>
    }
}
