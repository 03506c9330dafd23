/*
 * Pages agenda entries from AgendaRepository into the paging library, keyed by page number
 * starting at 1. loadInitial fetches page 1 with ten items per page, hands the list over with next
 * key 2 and reports LOADING, LOADED or FAILED through the shared networkState. loadAfter then
 * fetches whatever key it is given and passes that key plus one onward. Both loads write their
 * page into the same parameters map, which updateParameters replaces.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.capgemini.edge.capgeminiengagement.api.Agenda
import com.capgemini.edge.capgeminiengagement.api.repository.AgendaRepository

class AgendaPageKeyedDataSource(private val networkState: MutableLiveData<StatusResult>, private val parameters: HashMap<String, String>) : PageKeyedDataSource<Int, Agenda>() {

    // LOAD BEFORE
    override fun loadBefore(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, Agenda>) {
    }

    // LOAD AFTER
    @SuppressLint("CheckResult")
    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, Agenda>) {
        // The key is the one handed on by the previous callback, e.g. 2 after the initial load, so
        // this request fetches page 2 and hands on 3.
        val nextPage = params.key
        parameters["_page"] = nextPage.toString()
        AgendaRepository().getAgendaList(parameters)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            // When the result is null the callback is not invoked.
                            if (it != null) callback.onResult(it, nextPage + 1)
                        },
                        {
                            // A failure here is reported only through networkState.
                            networkState.postValue(StatusResult(LoadState.FAILED))
                        }
                )
    }

    @SuppressLint("CheckResult")
    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, Agenda>) {
        networkState.postValue(StatusResult(LoadState.LOADING))
        parameters["_page"] = "1"
        parameters["_perpage"] = "10"
        AgendaRepository().getAgendaList(parameters)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            callback.onResult(it, null, 2)
                            networkState.postValue(StatusResult(LoadState.LOADED))
                        },
                        {
                            networkState.postValue(StatusResult(LoadState.FAILED))
                        }
                )
    }

    /**
     * Clears and refills the map in place because both loads read this same instance, then
     * invalidates this source.
     */
    fun updateParameters(params: HashMap<String, String>) {
        parameters.clear()
        parameters.putAll(params)
        invalidate()
    }
}
