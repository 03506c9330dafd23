/*
 * Supplies social media posts to the Paging library page by page, filtered by a parameter map.
 * Posts are fetched from SocialMediaRepository on an io thread, and results are delivered on the
 * main thread. loadInitial requests page 1 and reports LOADING, LOADED or FAILED on networkState.
 * loadAfter fetches page params.key, and NextPageConsumer sets the following key. updateParameters
 * replaces the filter contents and invalidates this source, so the paging setup has to create a
 * new one to reload.
 */
package unnamed

import androidx.paging.PageKeyedDataSource
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost

class SocialMediaPostDataSource(val networkState: MutableLiveData<StatusResult>,
                                private var parameters: HashMap<String, String>)
    : PageKeyedDataSource<Int, SocialMediaPost>() {

    // Loads the page that follows params.key
    @SuppressLint("CheckResult")
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SocialMediaPost>) {
        val repository = SocialMediaRepository()
        val nextPage = params.key
        // Later pages do not update networkState, unlike loadInitial.
        repository.fetchPosts(nextPage, parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NextPageConsumer(callback, nextPage))
    }

    // Earlier pages are never loaded
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SocialMediaPost>) {

    }

    @SuppressLint("CheckResult")
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SocialMediaPost>) {
        networkState.postValue(StatusResult(LoadState.LOADING))
        val repository = SocialMediaRepository()
        repository.fetchPosts(1, parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BiConsumer<List<SocialMediaPost>, Throwable> {
                    override fun accept(t1: List<SocialMediaPost>?, t2: Throwable?) {
                        // On error the state becomes FAILED and the callback is not called, so no
                        // first page is delivered.
                        if (t2 != null) {
                            networkState.postValue(StatusResult(LoadState.FAILED))
                        }
                        if (t1 != null) {
                            // The keys are 1 before and 2 after, so the first loadAfter asks for
                            // page 2.
                            callback.onResult(t1, 1, 2)
                            networkState.postValue(StatusResult(LoadState.LOADED))
                        }
                    }
                })
    }

    fun updateParameters(parameters: HashMap<String, String>) {
        // The identity check prevents clearing a map that is the same object as the source:
        // clearing it would empty it before putAll copies from it. invalidate runs in every case.
        if (parameters !== this.parameters) {
            this.parameters.clear()
            this.parameters.putAll(parameters)
        }
        invalidate()
    }
}
