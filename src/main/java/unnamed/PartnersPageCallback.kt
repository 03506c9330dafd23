/*
 * Turns one fetched page of partners into list rows and hands them to the paging callback with the
 * next page number as key.
 */
package unnamed

import androidx.paging.PageKeyedDataSource
import io.reactivex.functions.Consumer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferPartnersData
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioPartnersEntity

internal class PartnersPageCallback(
        private val callback: PageKeyedDataSource.LoadCallback<Int, PortfolioCommonData>,
        private val pageIndex: Int
) : Consumer<List<PortfolioPartnersEntity>> {
    override fun accept(partners: List<PortfolioPartnersEntity>?) {
        // A null or empty page returns without calling the callback, so no next key is passed on.
        if (partners == null || partners.isEmpty()) return
        // The next key is the current page plus one; for example, page 2 gives key 3.
        callback.onResult(
                partners.map{
                    PortfolioOfferPartnersData(
                            title = it.title?.value ?: "",
                            idData = it.id.toString(),
                            logo = it.meta.imageUrl
                    )
                },
                pageIndex + 1
        )
    }
}
