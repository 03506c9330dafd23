package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

/**
 * Each call to create makes a new agenda source for this group that shares the factory's state
 * live data.
 */
class AgendaSourceFactory(private val groupId: String) : StateDataSource() {
    // Live data holding the created source
    private val sourceLiveData = MutableLiveData<GroupPartnersDataSource>()

    // This is the data source factory (here we have to include the needed parameters to create the source)
    override fun create(): DataSource<Int, PortfolioCommonData> {
        val source = GroupPartnersDataSource(groupId, stateLiveData)
        // Updates the live data so the observer is aware that the source has been created
        sourceLiveData.postValue(source)
        return source
    }
}
