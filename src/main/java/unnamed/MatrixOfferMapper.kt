/*
 * Used with flatMap to parse a JSON string into PortfolioMatrixOfferData with the given Moshi
 * adapter and wrap the result in a Single. A parse exception thrown inside apply becomes the
 * stream's error.
 */
package unnamed

import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.SingleSource
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioMatrixOfferData
import com.squareup.moshi.JsonAdapter

internal class MatrixOfferMapper internal constructor(private val adapter: JsonAdapter<PortfolioMatrixOfferData>) :
    Function<String, SingleSource<out PortfolioMatrixOfferData>> {
    @Throws(Exception::class)
    override fun apply(json: String): SingleSource<out PortfolioMatrixOfferData> {
        return Single.just<PortfolioMatrixOfferData>(adapter.fromJson(json))
    }
}
