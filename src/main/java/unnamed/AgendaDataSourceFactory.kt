/*
 * Builds a new AgendaPageKeyedDataSource on every create call. Each source shares the same
 * stateLiveData and the constructor's parameters map. The newest source is posted to
 * dataSourceLiveData so observers can reach it.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.Agenda
import java.util.HashMap
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class AgendaDataSourceFactory(private var parameters: HashMap<String, String>) : DataSource.Factory<Int, Agenda>() {


    val dataSourceLiveData = MutableLiveData<AgendaPageKeyedDataSource>()
    val stateLiveData = MutableLiveData<StatusResult>()

    init {
        val isInitialLoad = MutableLiveData(true)
    }

    override fun create(): DataSource<Int, Agenda> {
        val source = AgendaPageKeyedDataSource(stateLiveData, parameters)
        // postValue may be called from any thread and delivers the value on the main thread.
        dataSourceLiveData.postValue(source)
        return source
    }
}
