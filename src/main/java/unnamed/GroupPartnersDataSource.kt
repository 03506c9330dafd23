/*
 * Feeds a paging list with one group's partners. The first load fetches the group header and page
 * 1 together and merges them into one page. Each later load fetches a single numbered page.
 * Network work runs on the IO scheduler and results are observed on the main thread. Only the
 * first load reports its progress through the shared network-state LiveData.
 */
package unnamed

import androidx.paging.PageKeyedDataSource
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint

class GroupPartnersDataSource(private val idGroup:String, networkState: MutableLiveData<StatusResult>) : PageKeyedDataSource<Int, PortfolioCommonData>() {
    val networkState: MutableLiveData<StatusResult> = networkState

    @SuppressLint("CheckResult")
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, PortfolioCommonData>) {
        // The key is the page number to fetch, and PartnersPageCallback hands back key plus one as
        // the next key. Errors here are dropped without touching the network state.
        PortfolioFetcher().fetchPartnersByGroup(idGroup, params.key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PartnersPageCallback(callback, params.key), ErrorIgnorer.IGNORE_ERRORS)

    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, PortfolioCommonData>) {
    }

    @SuppressLint("CheckResult")
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, PortfolioCommonData>) {
        var fetcher = PortfolioFetcher()

        // Both requests must succeed. The combiner passes the merged first page to the paging
        // callback itself, so the subscriber below only reports success or failure.
        Single.zip(
                fetcher.fetchGroupedPartner(idGroup),
                fetcher.fetchPartnersByGroup(idGroup, 1),
                PartnersGroupCombiner(callback)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _: Unit, throwable: Throwable? ->
                    when{
                        // A failed request posts FAILED, and the paging callback then gets no
                        // initial result.
                        throwable != null -> networkState.postValue(StatusResult(LoadState.FAILED))
                        else -> networkState.postValue(StatusResult(LoadState.LOADED))
                    }
                })

        // Posted once the subscription is set up, so the state reads LOADING while the requests
        // run.
        networkState.postValue(StatusResult(LoadState.LOADING))
    }

}
