/*
 * Builds one paged LiveData of Agenda items from a data source factory seeded with the first
 * parameters. Later calls reuse that list, and callers push new parameters to the current data
 * source or watch the factory's status. getPagedList must run before getNetworkState, which casts
 * the factory's state and fails if there is no factory yet.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.Agenda
import java.util.HashMap
import androidx.arch.core.util.Function
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

class AgendaViewModel : ViewModel() {

    private var dataSourceFactory: AgendaDataSourceFactory? = null
    private var pagedList: LiveData<PagedList<Agenda>>? = null

    fun getPagedList(parameters: HashMap<String, String>): LiveData<PagedList<Agenda>> {
        // Only the first call's parameters are used; later calls return the same list, and new
        // parameters must go through updateParameters.
        if (pagedList == null) {
            dataSourceFactory = AgendaDataSourceFactory(parameters)
            // Loads pages of 10 with a first load of 10 and no placeholders, so the list only
            // grows as real items arrive.
            val config = PagedList.Config.Builder()
                .setPageSize(10)
                .setInitialLoadSizeHint(10)
                .setEnablePlaceholders(false)
                .build()
            dataSourceFactory?.let {
                pagedList = LivePagedListBuilder(it, config).setInitialLoadKey(1).build()
            }
        }
        return pagedList as LiveData<PagedList<Agenda>>
    }

    fun updateParameters(parameters: HashMap<String, String>) {
        // Reaches the data source currently held by the factory; does nothing if getPagedList has
        // not run or no source exists yet.
        dataSourceFactory?.dataSourceLiveData?.value?.updateParameters(parameters)
    }

    fun getNetworkState(): LiveData<StatusResult> {
        // The identity map hands the factory's status values through unchanged.
        return Transformations.map<StatusResult, StatusResult>(dataSourceFactory?.stateLiveData as LiveData<StatusResult>, IdentityFunction)
    }

    companion object {
        private object IdentityFunction : Function<StatusResult, StatusResult> {
            override fun apply(input: StatusResult): StatusResult {
                return input
            }
        }
    }
}
