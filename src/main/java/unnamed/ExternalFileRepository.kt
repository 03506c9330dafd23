package unnamed

import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Single

/**
 * A repository to fetch external files.
 */
class ExternalFileRepository {

    /**
     * Gets an external file by its id.
     */
    fun getExternalFile(fileId: Int): Single<GPortExternalFileEntity> {
        // Request the string representation of an external file.
        val externalFileString = ApiPortfolioRequest.ApiHolder.get().request(
                url = ApiEndpoints.getExternalFileUrl(fileId)
        )
                // Get onto the IO thread.
                .subscribeOn(Schedulers.io())

        // Parse the string representation of the file into an entity
        return externalFileString.flatMap(FileEntityDecoder(
                Moshi.Builder().add(RenderedStringAdapter())
                        .build().adapter(GPortExternalFileEntity::class.java)
        ))
    }

    /**
     * Gets the external file, should be used when a card has more than one file to fetch.
     */
    fun getExternalFiles(idsExternalFiles: List<String>): Single<List<GPortExternalFileEntity>> {

        // An empty id list returns an empty result without making a request.
        val rawFilesString = ApiPortfolioRequest.ApiHolder.get().request(
            url = if (idsExternalFiles.isNotEmpty())
                ApiEndpoints.getExternalFileIncludeUrl(idsExternalFiles.joinToString())
            else
                return Single.just(emptyList())
            // Get onto the IO thread.
        ).subscribeOn(Schedulers.io())

        // Convert the JSON list of rendered strings to simples entities
        return rawFilesString.flatMap(FileEntityListDecoder(
            Moshi.Builder()
                .add(MapFromListOrMapAdapter.FACTORY)
                .add(ListFromListOrMapAdapter.FACTORY)
                .add(RenderedStringAdapter())
                .build().adapter<List<GPortExternalFileEntity>>(
                Types.newParameterizedType(List::class.java, GPortExternalFileEntity::class.java)
            )
        ))
    }
}
