/*
 * Pages through partners forward only. loadInitial fetches page 1, maps each partner to
 * PortfolioOfferPartnersData and gives 2 as the next key. loadAfter fetches params.key and hands
 * the result and key to PartnersPageCallback. loadBefore never calls back, because the initial
 * page reports no previous key. networkState reports loading, loaded or failed for the first page
 * only.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferPartnersData
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * All partners, a page at a time; keys are page numbers from 1, and paging stops at the first
 * empty or failed page.
 */
class PortfolioDataSource(val networkState: MutableLiveData<StatusResult>) : PageKeyedDataSource<Int, PortfolioCommonData>() {

    @SuppressLint("CheckResult")
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, PortfolioCommonData>) {
        PortfolioFetcher().fetchPartners(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ partners ->
                networkState.postValue(StatusResult(LoadState.LOADED))
                callback.onResult(partners.map {
                    // A null title becomes an empty string, and the numeric id is kept as text.
                    PortfolioOfferPartnersData(title = it.title?.value ?: "", idData = it.id.toString(), logo = it.meta.imageUrl)
                }, null, 2)
            }, {
                networkState.postValue(StatusResult(LoadState.FAILED))
            })
        // observeOn schedules the result for a later main-thread turn, so this LOADING is posted
        // before the LOADED or FAILED that follows.
        networkState.postValue(StatusResult(LoadState.LOADING))
    }

    @SuppressLint("CheckResult")
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, PortfolioCommonData>) {
        PortfolioFetcher().fetchPartners(params.key)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PartnersPageCallback(callback, params.key), ErrorIgnorer.IGNORE_ERRORS)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, PortfolioCommonData>) {
    }
}
