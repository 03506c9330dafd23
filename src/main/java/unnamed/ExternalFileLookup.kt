/*
 * Wraps ExternalFileRepository as an RxJava Function, so flatMapSingle can turn each external-file
 * connection in a stream into the Single that getExternalFile returns for its externalFileId.
 */
package unnamed

import io.reactivex.SingleSource
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.ExternalFileConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity
import io.reactivex.functions.Function

class ExternalFileLookup(private val repository: ExternalFileRepository) : Function<ExternalFileConnection, SingleSource<out GPortExternalFileEntity>> {

    override fun apply(fileId: ExternalFileConnection): SingleSource<out GPortExternalFileEntity> {
        return repository.getExternalFile(fileId.externalFileId)
    }

}
