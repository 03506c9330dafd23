/*
 * Loads the status list on an IO thread and delivers it on the main thread, tracking progress in
 * networkState as LOADING, then LOADED or FAILED. fetchStatuses must be called on the main thread;
 * its subscription is kept in a CompositeDisposable that clearDisposables ends.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.AirbusStatus
import com.capgemini.edge.capgeminiengagement.api.repository.AirbusStatusRepository

class ViewModelServerStatus : ViewModel() {

    val networkState = MutableLiveData<StatusResult>()
    fun getNetworkStateLiveData(): LiveData<StatusResult> {
        // The identity map gives callers a LiveData that mirrors networkState; each call builds a
        // new one.
        return Transformations.map<StatusResult, StatusResult>(networkState) { networkStatus -> networkStatus }
    }

    private val statuses = MutableLiveData<List<AirbusStatus>>()

    private val disposables = CompositeDisposable()

    fun clearDisposables() {
        disposables.dispose()
    }

    fun fetchStatuses(): MutableLiveData<List<AirbusStatus>> {
        val repository = AirbusStatusRepository()

        // setValue is synchronous and only allowed on the main thread.
        networkState.setValue(StatusResult(LoadState.LOADING))

        disposables.add(
                repository.getStatusesList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    networkState.setValue(StatusResult(LoadState.LOADED))
                                    statuses.setValue(response)
                                },
                                { message -> networkState.setValue(StatusResult(LoadState.FAILED, message?.message)) }
                        )
        )
        // Every call returns the same statuses object, so a later fetch updates the LiveData
        // already observed.
        return statuses
    }

}
