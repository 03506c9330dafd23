/*
 * Holds one paged list of FileCompany items, loaded 50 at a time from key 1, built on first
 * request from a RelationDataSourceFactory, and exposes that factory's load state.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.capgemini.edge.capgeminiengagement.api.FileCompany

class PostViewModel : ViewModel() {

    private var dataSourceFactory: RelationDataSourceFactory? = null
    private var enablePlaceholders = false
    private val config =
        PagedList.Config.Builder().setPageSize(FILE_ITEM_PAGE_SIZE).setInitialLoadSizeHint(FILE_ITEM_PAGE_SIZE)
            .setEnablePlaceholders(enablePlaceholders).build()
    private var pagedList: LiveData<PagedList<FileCompany>>? = null

    fun getPagedList(parameters: HashMap<String, String>): LiveData<PagedList<FileCompany>> {
        // Parameters are used only on the first call; later calls return the existing list
        // whatever map is passed.
        if (pagedList == null) {
            dataSourceFactory = RelationDataSourceFactory(parameters)
            pagedList = LivePagedListBuilder(dataSourceFactory!!, config).setInitialLoadKey(1).build()
        }

        return pagedList!!
    }

    fun getNetworkState(): LiveData<StatusResult?> {
        // Throws if called before getPagedList, because the factory is created there.
        val pc = dataSourceFactory!!.getStateLiveData()
        return Transformations.map(pc, NetworkStateMapper)
    }

    companion object {
        private const val FILE_ITEM_PAGE_SIZE = 50
    }
}
