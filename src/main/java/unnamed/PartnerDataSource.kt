/*
 * Pages partner groups into list rows, with one server page per PageKeyedDataSource key.
 * loadInitial fetches page 1 on the io scheduler, puts an All row first, reports loaded or failed
 * through networkState and hands on key 2. loadAfter fetches the key it is given and hands on that
 * key plus one, on the main thread. Paging only moves forward.
 */
package unnamed

import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource


class PartnerDataSource(val networkState: MutableLiveData<StatusResult>): PageKeyedDataSource<Int, PortfolioCommonData>() {

    /**
     * Swallows errors from later pages, so they neither crash nor change networkState.
     */
    private object ErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable?) {}
    }

    @SuppressLint("CheckResult")
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, PortfolioCommonData>) {
        val fetcher = PortfolioFetcher()
        val page = params.key

        fetcher.fetchGroupedPartners(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    result ?: return@subscribe
                    // A null or empty page calls no callback, so no next key is handed on from it.
                    if (result.isNotEmpty()) {
                        // Each partner becomes a row with its name as title and its id as text; a
                        // fetch for key 2 passes key 3 on.
                        callback.onResult(result.map {
                            PortfolioCommonData(
                                    title = it.name,
                                    idData = it.id.toString()
                            )
                        }, page + 1)
                    }
                }, ErrorIgnoringConsumer)
    }

    @SuppressLint("CheckResult")
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, PortfolioCommonData>) {
        val fetcher = PortfolioFetcher()
        val page = 1

        fetcher.fetchGroupedPartners(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    networkState.value = StatusResult(LoadState.LOADED)

                    val list = ArrayList<PortfolioCommonData>()
                    // The All row with an empty id always leads the first page, ahead of the
                    // fetched partners.
                    list.add(PortfolioCommonData(
                            title = "All",
                            idData = ""
                    ))

                    list.addAll(it.map {
                        PortfolioCommonData(
                                title = it.name,
                                idData = it.id.toString()
                        )
                    })

                    // The previous key is null, so nothing comes before page 1, and the next key
                    // is 2.
                    callback.onResult(list, null, page + 1)
                }, Consumer { error ->
                    networkState.value = StatusResult(LoadState.FAILED)
                })

        // postValue lets this be set from whatever thread the paging library calls loadInitial on.
        networkState.postValue(StatusResult(LoadState.LOADING))
    }

    /**
     * Never has a page to load, because loadInitial passes no previous key.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, PortfolioCommonData>) {
        // no-op
    }
}
