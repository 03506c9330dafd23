package unnamed

import androidx.lifecycle.MutableLiveData
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import androidx.paging.DataSource

class IdeaDataSourceFactory2(private var parameters: HashMap<String, String>) : DataSource.Factory<Int, PortfolioIdea>(){

   val liveData = MutableLiveData<IdeaDataSource2>()

    override fun create(): DataSource<Int, PortfolioIdea> {
        val ds = IdeaDataSource2(parameters)
        // postValue lets observers reach the newest data source even when create runs off the main
        // thread; each invalidation produces a new one.
        liveData.postValue(ds)
        return ds
    }
}
