/*
 * Each create call builds a new PartnerDataSource sharing stateLiveData and posts it to
 * dataSources.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class ItemDataSourceFactory() : StateDataSource() {

    private val dataSources = MutableLiveData<PartnerDataSource>()

    override fun create(): DataSource<Int, PortfolioCommonData> {
       val dataSource = PartnerDataSource(stateLiveData)
        dataSources.postValue(dataSource)
        return dataSource
    }

}
