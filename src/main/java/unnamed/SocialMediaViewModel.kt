/*
 * Holds a single paged LiveData of social media posts, created on the first call from a factory
 * built with that call's parameters. updateParameters forwards changes to the data source the
 * factory currently exposes. getNetworkState republishes the factory's network state and needs
 * getPagedList to have run, because it casts the factory's state without a null fallback.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost
import java.util.HashMap

class SocialMediaViewModel : ViewModel() {

    private var dataSourceFactory: SocialMediaPostDataSourceFactory? = null
    private var pagedList: LiveData<PagedList<SocialMediaPost>>? = null

    fun getPagedList(parameters: HashMap<String, String>): LiveData<PagedList<SocialMediaPost>> {
        // The list is built once; later calls ignore their parameters and return the existing
        // list.
        if (pagedList == null) {
            dataSourceFactory = SocialMediaPostDataSourceFactory(parameters)
            // Pages and the first load are both 10 items without placeholders, and the first load
            // starts from key 1.
            val config = PagedList.Config.Builder()
                .setPageSize(10)
                .setInitialLoadSizeHint(10)
                .setEnablePlaceholders(false)
                .build()
            // The factory was assigned just above, so it is non-null at this point.
            pagedList = LivePagedListBuilder(dataSourceFactory!!, config).setInitialLoadKey(1).build()
        }
        return pagedList as LiveData<PagedList<SocialMediaPost>>
    }

    fun updateParameters(parameters: HashMap<String, String>) {
        // Silently does nothing until a factory and a data source exist.
        dataSourceFactory?.dataSourceSubject?.value?.updateParameters(parameters)
    }

    fun getNetworkState(): LiveData<StatusResult> {
        // Mapped through the identity function, so observers see the factory's values as they are.
        return Transformations.map<StatusResult, StatusResult>(dataSourceFactory?.networkStateSubject as LiveData<StatusResult>, IdentityFunction)
    }

    companion object {
        private object IdentityFunction : Function<StatusResult, StatusResult> {
            override fun apply(input: StatusResult): StatusResult {
                return input
            }
        }
    }
}
