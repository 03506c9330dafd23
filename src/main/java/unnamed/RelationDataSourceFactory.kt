/*
 * Supplies the paging library with a new FileCompanyDataSource each time one is requested. Every
 * source shares the same parameter map and the same status LiveData, so status observers keep
 * receiving updates after a source is invalidated and replaced.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.capgemini.edge.capgeminiengagement.api.FileCompany

class RelationDataSourceFactory(private val parameters: HashMap<String, String>) : DataSource.Factory<Int, FileCompany>() {

    /**
     * Receives each new source through postValue, which delivers on the main thread and so also
     * works from paging's background threads.
     */
    private val sourceLiveData = MutableLiveData<FileCompanyDataSource>()
    private val stateLiveData = MutableLiveData<StatusResult>()

    override fun create(): DataSource<Int, FileCompany> {
        val dataSource = FileCompanyDataSource(stateLiveData, parameters)
        sourceLiveData.postValue(dataSource)

        return dataSource
    }

    fun getStateLiveData(): MutableLiveData<StatusResult> {
        return stateLiveData
    }

}
