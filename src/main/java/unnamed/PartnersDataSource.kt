/*
 * Feeds a paged list with an organisation's partners. loadInitial fetches page 1 of them, sorts
 * them by title, maps each into a PortfolioCommonData row and hands them to the paging callback.
 * Progress goes to networkState as LOADING, then LOADED or FAILED. loadBefore and loadAfter do
 * nothing, so only that first page is delivered.
 */
package unnamed

import androidx.paging.PageKeyedDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioPartnersEntity

class PartnersDataSource(
    private val organisationId: String,
    val networkState: MutableLiveData<StatusResult>
) :
    PageKeyedDataSource<Int, PortfolioCommonData>() {

    @SuppressLint("CheckResult")
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, PortfolioCommonData>
    ) {
        PortfolioFetcher().fetchPartnersByOrganisation(organisationId, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                networkState.postValue(StatusResult(LoadState.LOADED))
                // null means there is no earlier page and 2 is the key for the next one; the third
                // PortfolioCommonData argument is true when the partner has no content text.
                callback.onResult(
                    it.sortedWith(TitleComparator()).map { partner ->
                        PortfolioCommonData(
                            partner.title?.value.orEmpty(),
                            null,
                            partner.content?.value.isNullOrEmpty(),
                            partner.id.toString()
                        )
                    },
                    null,
                    2
                )
            }, {
                networkState.postValue(StatusResult(LoadState.FAILED))
            })
        networkState.postValue(StatusResult(LoadState.LOADING))
    }

    @SuppressLint("CheckResult")
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, PortfolioCommonData>
    ) {
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, PortfolioCommonData>
    ) {
    }

    /**
     * Sorts ascending by title text, and compareValues puts partners with a null title first. An
     * element of any other type throws at the cast.
     */
    class TitleComparator<T> : Comparator<T> {
        override fun compare(
            o1: T,
            o2: T
        ): Int {
            return compareValues(
                (o1 as PortfolioPartnersEntity).title?.value,
                (o2 as PortfolioPartnersEntity).title?.value
            )
        }
    }

}
