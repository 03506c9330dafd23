/*
 * Each create call builds a new PortfolioDataSource that shares the inherited stateLiveData and
 * posts it to pagingSources.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class PhotoPagingFactory : StateDataSource() {
    private val pagingSources = MutableLiveData<PortfolioDataSource>()

    override fun create(): DataSource<Int, PortfolioCommonData> {
        val source = PortfolioDataSource(stateLiveData)
        pagingSources.postValue(source)
        return source
    }
}
