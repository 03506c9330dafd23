/*
 * Parses the image-upload response string into a File for postComment's upload chain, throwing
 * when parsing yields null.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.File
import io.reactivex.functions.Function

object FileIdMapper : Function<String, File> {

    override fun apply(t: String): File {
        return APIEntityAdapterFactory.getItemFromJsonObject(t, File::class.java)!!
    }

}
