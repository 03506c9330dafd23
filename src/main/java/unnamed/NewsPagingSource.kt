/*
 * Loads news pages forward only for a paged list. loadInitial fetches page 1 and hands back 2 as
 * the next key, and loadAfter fetches the requested page and passes key + 1 through
 * PageLoadCallback. Each request asks the repository for 40 items with the current parameters,
 * runs on the io scheduler and delivers on the main thread. Load status is posted into the shared
 * networkState.
 */
package unnamed

import io.reactivex.functions.Consumer
import androidx.paging.PageKeyedDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.capgemini.edge.capgeminiengagement.api.News
import com.capgemini.edge.capgeminiengagement.api.repository.NewsRepository

class NewsPagingSource(
    val networkState: MutableLiveData<StatusResult>,
    parameters: HashMap<String, String>
) : PageKeyedDataSource<Int, News>() {

    /**
     * Assigning new parameters invalidates this source, which marks its loaded data as stale for
     * the paging library.
     */
    var parameters: HashMap<String, String> = parameters
        set(value) {
            field = value
            invalidate()
        }

    @SuppressLint("CheckResult")
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, News>
    ) {
        // postValue is used here because loadInitial may be called off the main thread, while the
        // subscribers below run on main and set value directly.
        networkState.postValue(StatusResult(LoadState.LOADING))

        NewsRepository()
            .getNewsList(parameters, 1, 40)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { newsList ->
                    callback.onResult(
                        newsList,
                        null,
                        2
                    )
                    networkState.value = StatusResult(LoadState.LOADED)
                },
                {
                    networkState.value = StatusResult(LoadState.FAILED)
                }
            )
    }

    @SuppressLint("CheckResult")
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, News>) {
        val page = params.key
        NewsRepository()
            .getNewsList(parameters, page, 40)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PageLoadCallback(callback, page),
                Consumer<Throwable> {
                    networkState.value = StatusResult(LoadState.FAILED)
                }
            )
    }

    /**
     * There is no backward paging: the initial load passes null as the previous key.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, News>) {}

    private class PageLoadCallback(
        private val callback: LoadCallback<Int, News>,
        private val key: Int
    ) : Consumer<List<News>> {
        override fun accept(newsList: List<News>) {
            // The next key is the page just loaded plus one, e.g. page 2 yields 3.
            callback.onResult(newsList, key + 1)
        }
    }
}
