/*
 * Paging factory that builds a fresh IdeaBoardDataSource from the same parameters map on every
 * create call. It posts each new source to liveData so observers can reach the current one.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import androidx.paging.DataSource

class IdeaBoardDataSourceFactory(private var parameters: HashMap<String, String>) : DataSource.Factory<Int, PortfolioIdea>(){

   val liveData = MutableLiveData<IdeaBoardDataSource>()

    override fun create(): DataSource<Int, PortfolioIdea> {
        val ds = IdeaBoardDataSource(parameters)
        liveData.postValue(ds)
        return ds
    }
}
