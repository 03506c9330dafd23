/*
 * Holds one paged news list for a screen. getNews builds a NewsDataSourceFactory from the first
 * parameters it receives and wraps it in a LivePagedListBuilder. It caches the result, so later
 * calls return the same LiveData. getNetworkState exposes the factory's network state, and
 * updateParameters replaces the parameters on the factory's current data source.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.capgemini.edge.capgeminiengagement.api.News

class NewsViewModel : ViewModel() {
    /////////////////////////////////////////////////////////////////////////////
    // Private
    /////////////////////////////////////////////////////////////////////////////
    private var pagedNews: LiveData<PagedList<News>>? = null

    /////////////////////////////////////////////////////////////////////////////
    // Paging related
    /////////////////////////////////////////////////////////////////////////////
    private var dataSourceFactory: NewsDataSourceFactory? = null

    ////////////////////////////////////////////////////////////////////////////
    // Public(ish)
    ////////////////////////////////////////////////////////////////////////////
    private object IdentityMapper : Function<StatusResult, StatusResult> {
        /**
         * Returns the state unchanged, so mapping with it only yields a new LiveData that mirrors
         * the factory's.
         */
        override fun apply(state: StatusResult?): StatusResult? {
            return state
        }
    }

    /**
     * getNews must have run first, because the factory is only created there.
     */
    fun getNetworkState(): LiveData<StatusResult> {
        return Transformations.map(dataSourceFactory?.networkState as LiveData<StatusResult>, IdentityMapper)
    }

    ////////////////////////////////////////////////////////////////////////////
    // Call to the repo layer and get the pagedNews list
    ////////////////////////////////////////////////////////////////////////////
    fun getNews(parameters: HashMap<String, String>): LiveData<PagedList<News>> {
        // Once the list exists, parameters from later calls are ignored.
        if (pagedNews == null) {
            dataSourceFactory = NewsDataSourceFactory(parameters)

            // Pages hold 40 items, the next page is requested when the user is within 40 items of
            // the end, unloaded rows get no null placeholders, and the first load asks for key 1.
            val config = PagedList.Config.Builder()
                    .setPageSize(40)
                    .setPrefetchDistance(40)
                    .setEnablePlaceholders(false)
                    .build()

            pagedNews = dataSourceFactory?.let { LivePagedListBuilder(it, config).setInitialLoadKey(1).build() }
        }

        return pagedNews as LiveData<PagedList<News>>
    }

    fun updateParameters(parameters: HashMap<String, String>) {
        // Does nothing until the factory has published a data source.
        dataSourceFactory?.dataSources?.value?.parameters = parameters
    }

    companion object
}
