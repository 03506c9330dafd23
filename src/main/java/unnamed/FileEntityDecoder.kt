/*
 * Decodes a JSON string into a GPortExternalFileEntity as an RxJava flatMap function. apply parses
 * at once with the Moshi adapter, so a parse exception surfaces as the stream's error.
 */
package unnamed

import io.reactivex.SingleSource
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity
import com.squareup.moshi.JsonAdapter
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Maps a JSON string to a [GPortExternalFileEntity].
 */
internal class FileEntityDecoder(private val adapter : JsonAdapter<GPortExternalFileEntity>)
    : Function<String, SingleSource<out GPortExternalFileEntity>>
{

    override fun apply(data : String): SingleSource<out GPortExternalFileEntity>
        = Single.just<GPortExternalFileEntity>(adapter.fromJson(data))

}
