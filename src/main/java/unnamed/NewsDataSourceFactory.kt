package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.capgemini.edge.capgeminiengagement.api.News

class NewsDataSourceFactory(private var parameters: HashMap<String, String>) : DataSource.Factory<Int, News>() {

    val networkState = MutableLiveData<StatusResult>()

    val dataSources = MutableLiveData<NewsPagingSource>()

    override fun create(): DataSource<Int, News> {
       // Each call makes a fresh source that shares the same network state and parameter map.
       val dataSource =  NewsPagingSource(networkState, parameters)
        // Publishes the newest source so observers can reach the one currently paging.
        dataSources.postValue(dataSource)
        return dataSource
    }

}
