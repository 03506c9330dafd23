package unnamed

import androidx.paging.DataSource

/**
 * Each create call builds a new SearchDataSource from the same key, data and type.
 */
class IdeaDataSourceFactory(private val searchKey: String?, private val data: List<SearchResult>, private val type: PortfolioItemType) : DataSource.Factory<Int, SearchResult>() {

    override fun create(): DataSource<Int, SearchResult> {
        return SearchDataSource(searchKey, data, type)
    }
}
