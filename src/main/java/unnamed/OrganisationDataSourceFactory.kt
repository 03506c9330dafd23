/*
 * Paging factory that builds a new PartnersDataSource for one organisation on each create call,
 * passing it the inherited state LiveData.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class OrganisationDataSourceFactory(private val organisationId: String)
    : StateDataSource() {

    private val sourceLiveData = MutableLiveData<PartnersDataSource>()
    override fun create(): DataSource<Int, PortfolioCommonData> {
        val dataSource = PartnersDataSource(organisationId, stateLiveData)
        sourceLiveData.postValue(dataSource)
        return dataSource
    }

}
