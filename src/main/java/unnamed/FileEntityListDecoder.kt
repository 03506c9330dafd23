/*
 * Decodes a JSON string into a list of GPortExternalFileEntity as an RxJava flatMap function.
 * apply parses eagerly with the given Moshi adapter, so a parse exception becomes the Single's
 * error.
 */
package unnamed

import io.reactivex.SingleSource
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity
import com.squareup.moshi.JsonAdapter
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Maps a JSON string to a [GPortExternalFileEntity] list.
 */
internal class FileEntityListDecoder(private val adapter : JsonAdapter<List<GPortExternalFileEntity>>)
    : Function<String, SingleSource<out List<GPortExternalFileEntity>>>
{

    override fun apply(data : String): SingleSource<out List<GPortExternalFileEntity>>
            = Single.just<List<GPortExternalFileEntity>>(adapter.fromJson(data))

}
