package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.AirbusStatus
import com.capgemini.edge.capgeminiengagement.api.repository.AirbusStatusRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the server status tree (airbusstatus) and reports the load's state.
 */
class ViewModelServerStatus : ViewModel() {

    private val disposables = CompositeDisposable()
    private val networkState = MutableLiveData<StatusResult>()

    val networkStateLiveData: LiveData<StatusResult>
        get() = networkState

    fun fetchStatuses(): LiveData<List<AirbusStatus>> {
        val statuses = MutableLiveData<List<AirbusStatus>>()
        networkState.value = StatusResult(LoadState.LOADING)
        disposables.add(AirbusStatusRepository().getStatusesList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                statuses.value = list
                networkState.value = StatusResult(LoadState.LOADED)
            }, { error ->
                networkState.value = StatusResult(LoadState.FAILED, error)
            }))
        return statuses
    }

    fun clearDisposables() {
        disposables.clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
