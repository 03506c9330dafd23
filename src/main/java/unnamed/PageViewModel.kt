/*
 * Loads one page by id into pageView and reports progress through state as LOADING, then LOADED or
 * FAILED. The page fetch runs on the IO scheduler and is handled on the main thread. A nested
 * request then resolves the external-file and contact connections and zips both lists before
 * marking the page LOADED.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PageViewModel : ViewModel() {

    var state = MutableLiveData<StatusResult>()
        private set

    var pageView: PortfolioDetails? = null
        private set

    @SuppressLint("CheckResult")
    fun loadPage(pageId: String) {
        state.setValue(StatusResult(LoadState.LOADING))

        // Reset page
        pageView = PortfolioDetails()

        PageRepository().fetchPage(pageId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { state.setValue(StatusResult(LoadState.FAILED)) }
            .subscribe { it ->

                if (it.meta?.contentOne.isNullOrBlank()) {
                    // contentOne is null or blank here, so the description falls back to the main
                    // content value.
                    pageView?.description = it.content?.value
                } else {
                    pageView?.description = it.meta?.contentOne
                }

                pageView?.name = UiUtils.escapeValue(it.title?.value)

                val fileRepository = ExternalFileRepository()
                val contactLoader = PortfolioContactLoader()

                // A missing connection list becomes empty, so zip still emits with empty lists. If
                // any single lookup fails, the whole zip fails and state becomes FAILED.
                Single.zip(
                    Observable.fromIterable(it.meta?.externalFilesConnections.orEmpty())
                        .flatMapSingle(ExternalFileLookup(fileRepository)).toList(),
                    Observable.fromIterable(it.meta?.contactConnections.orEmpty())
                        .flatMapSingle(ContactLookup(contactLoader)).toList()
                ) { externalFilesList, contacts ->

                    pageView?.externalFiles = externalFilesList
                    pageView?.contacts = contacts

                    // The combiner may run off the main thread, so postValue is used here.
                    // setValue is used only after observeOn has switched to the main thread.
                    state.postValue(StatusResult(LoadState.LOADED))
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { state.setValue(StatusResult(LoadState.FAILED)) }
                    .subscribe()
            }
    }
}
