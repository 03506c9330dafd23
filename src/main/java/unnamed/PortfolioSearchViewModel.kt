/*
 * Builds a LiveData of paged search results from an IdeaDataSourceFactory. It loads pages of 20
 * with a prefetch distance of 20, uses no placeholders, and starts at key 0. Only one paged list
 * exists per ViewModel.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

class PortfolioSearchViewModel : ViewModel() {

    private var pagedList : LiveData<PagedList<SearchResult>>? = null

    fun getPagedResults(
            searchKey: String?,
            data: List<SearchResult>,
            type: PortfolioItemType
    ): LiveData<PagedList<SearchResult>> {
        // Only the first call's searchKey, data and type are used; later calls return the cached
        // list and ignore their arguments.
        if (pagedList == null) {
            val sourceFactory = IdeaDataSourceFactory(searchKey, data, type)
            val config = PagedList.Config.Builder()
                    .setPageSize(20)
                    .setPrefetchDistance(20)
                    .setEnablePlaceholders(false)
                    .build()

            pagedList = LivePagedListBuilder(sourceFactory, config)
                    .setInitialLoadKey(0)
                    .build()
        }
        return pagedList!!
    }
}
