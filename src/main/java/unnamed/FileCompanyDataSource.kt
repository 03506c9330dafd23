/*
 * Pages a company list from FileCompanyRepository into the Paging library, 50 items per page, and
 * reports progress through the shared networkState LiveData. loadInitial fetches page 1 and hands
 * Paging the key 2. Each loadAfter fetches the page named by its key and passes key + 1 onward
 * through FileCompanyPageCallback, so keys run 2, 3, 4 and so on. Requests run on the io scheduler
 * and their results arrive on the main thread.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.capgemini.edge.capgeminiengagement.api.FileCompany
import com.capgemini.edge.capgeminiengagement.api.repository.FileCompanyRepository
import io.reactivex.functions.Consumer
import androidx.paging.PageKeyedDataSource

class FileCompanyDataSource(private val networkState: MutableLiveData<StatusResult>, private var parameters: HashMap<String, String>) : PageKeyedDataSource<Int, FileCompany>() {

    @SuppressLint("CheckResult")
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, FileCompany>) {

        // LOADING is posted only for the first page; later pages post a state only when they fail.
        networkState.postValue(StatusResult(LoadState.LOADING))

        val serviceRepository = FileCompanyRepository()
        serviceRepository.getFileCompanyList(parameters, 1, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (
                        Consumer {
                            // There is no previous key, and the next key 2 follows page 1.
                            callback.onResult(it, null, 2)
                            networkState.postValue(StatusResult(LoadState.LOADED))
                        },
                        Consumer {
                            networkState.postValue(StatusResult(LoadState.FAILED))
                        }
                )
    }

    @SuppressLint("CheckResult")
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, FileCompany>) {

        val currentPage = params.key
        val nextPage = currentPage

        val serviceRepository = FileCompanyRepository()
        serviceRepository.getFileCompanyList(parameters, params.key, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (
                        FileCompanyPageCallback(callback, nextPage),
                        Consumer {
                            networkState.postValue(StatusResult(LoadState.FAILED))
                        }
                )
    }

    /**
     * Paging only runs forward from page 1, so there is nothing to load before it.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, FileCompany>) {}

    private class FileCompanyPageCallback(val callback: LoadCallback<Int, FileCompany>, val page: Int): Consumer<List<FileCompany>> {

        override fun accept(t: List<FileCompany>) {

            // For example, after page 3 arrives this asks Paging to request key 4 next.
            callback.onResult(t, page+1)
        }
    }
}
