package unnamed

import com.capgemini.edge.capgeminiengagement.api.News

class NewsDataSourceFactory(private var parameters: HashMap<String, String>) : p00.a<Int, News>() {

    val filters = pc1<StatusResult>()

    val dataSources = pc1<NewsPagingSource>()

    override fun a(): p00<Int, News> {
       // Each call makes a fresh source that shares the same filters and parameter map.
       val dataSource =  NewsPagingSource(filters, parameters)
        // Publishes the newest source so observers can reach the one currently paging.
        dataSources.l(dataSource)
        return dataSource
    }

}
