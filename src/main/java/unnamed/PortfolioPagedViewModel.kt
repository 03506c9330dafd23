/*
 * Provides a paged list of PortfolioCommonData for a partner screen and the loading state of its
 * source. loadPartners picks a source factory by partner type, keeps it in dataSource and builds a
 * LiveData PagedList from it. getNetworkState reads stateLiveData from that stored factory, so it
 * must follow a loadPartners call and reflects the most recent one.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioPartners

class PortfolioPagedViewModel: ViewModel() {

    private var pagedList: LiveData<PagedList<PortfolioCommonData>>? = null
    private var dataSource: StateDataSource? = null

    /**
     * id is passed only to the organisation and in-group factories; the grouped and all types
     * ignore it, so the empty default is fine for them.
     */
    fun loadPartners(partnersType: ActivityPortfolioPartners.PartnersType,
                     id: String = ""): LiveData<PagedList<PortfolioCommonData>> {
        val factory = when (partnersType) {
            ActivityPortfolioPartners.PartnersType.PartnersInOrganisation -> OrganisationDataSourceFactory(
                    id)
            ActivityPortfolioPartners.PartnersType.PartnersGrouped -> ItemDataSourceFactory()
            ActivityPortfolioPartners.PartnersType.PartnersInGroup -> AgendaSourceFactory(
                    id)
            ActivityPortfolioPartners.PartnersType.PartnersAll -> PhotoPagingFactory()
        }

        // Kept so getNetworkState observes the same source; each call replaces the previous one.
        dataSource = factory
        // Pages hold 100 items and the next page is requested when scrolling comes within 100
        // items of the loaded end; without placeholders the list holds only loaded items.
        val config = PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setPrefetchDistance(PREFETCH_DISTANCE)
                .setEnablePlaceholders(false)
                .build()
        // The first page is loaded with key 1.
        pagedList = LivePagedListBuilder(dataSource!!, config).setInitialLoadKey(1)
                .build()

        return pagedList as LiveData<PagedList<PortfolioCommonData>>
    }

    fun getNetworkState(): LiveData<StatusResult> {
        return Transformations.map<StatusResult, StatusResult>(
                dataSource?.stateLiveData as LiveData<StatusResult>,
                PortfolioPagedViewModel.IdentityMapper.INSTANCE
        )
    }

    /**
     * Returns each StatusResult unchanged, so the mapped LiveData simply mirrors the source's
     * state.
     */
    private class IdentityMapper private constructor() : Function<StatusResult, StatusResult> {

        override fun apply(networkState: StatusResult): StatusResult {
            return networkState
        }

        companion object {
            val INSTANCE = PortfolioPagedViewModel.IdentityMapper()
        }
    }

    companion object {
        private val PAGE_SIZE = 100
        private val PREFETCH_DISTANCE = PAGE_SIZE
    }

}
