/*
 * Merges a partner group's header and the first page of its partners into the initial page of a
 * paging list. It serves as the zip function. It sends the merged rows straight to the paging
 * callback and returns Unit, so the surrounding stream only signals completion.
 */
package unnamed

import androidx.paging.PageKeyedDataSource
import io.reactivex.functions.BiFunction
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PartnersGroupHeader
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferPartnersData
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioPartnerGroupedEntity
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioPartnersEntity

internal class PartnersGroupCombiner(
        private val callback: PageKeyedDataSource.LoadInitialCallback<Int, PortfolioCommonData>
) : BiFunction<PortfolioPartnerGroupedEntity, List<PortfolioPartnersEntity>, Unit> {

    private fun buildGroupedPartners(partnersGroup: PortfolioPartnerGroupedEntity, data: List<PortfolioPartnersEntity>) {
        val items: ArrayList<PortfolioCommonData> = arrayListOf()

        val header = partnersGroup.groupHeader
        // Each non-empty header line becomes a secondary header row placed ahead of the partners.
        // Empty lines and a missing header add nothing.
        if (header != null){
            header.groupHeader?.forEach{ headerItem:PartnersGroupHeader ->
                if (headerItem.header.isNotEmpty()){
                    items.add(
                            PortfolioCommonData(
                                    headerItem.header,
                                    type = UiStyleName.HeaderSecondary
                            )
                    )
                }
            }
        }

        items.addAll(data.map{
            PortfolioOfferPartnersData(
                    title = it.title?.value ?: "",
                    idData = it.id.toString(),
                    logo = it.meta.imageUrl
            )
        })
        // The previous key is null because this is the first page. The next key is 2 because the
        // initial load already fetched page 1.
        callback.onResult(items, null, 2)

    }

    override fun apply(
            partnersGroup: PortfolioPartnerGroupedEntity,
            data: List<PortfolioPartnersEntity>
    ): Unit {
        buildGroupedPartners(partnersGroup, data)
        return Unit
    }

}
