/*
 * Base paged data factory that gives each subclass its own status LiveData.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

abstract class StateDataSource : DataSource.Factory<Int, PortfolioCommonData>() {

    val stateLiveData = MutableLiveData<StatusResult>()

}
