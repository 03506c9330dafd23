/*
 * Holds the state for one idea and for a paged list of ideas: loading an idea, voting on it, and
 * building the list with its filters. loadIdea and voteIdea publish results to LiveData fields
 * that the UI observes. getIdeaList builds its paged stream once and caches it, so updateFilters
 * is the way to change parameters afterwards. loadingState also acts as a guard, so only one vote
 * request runs at a time.
 */
package unnamed

import androidx.paging.PagedList
import androidx.paging.LivePagedListBuilder
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.capgemini.edge.capgeminiengagement.api.ApiRequestError
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaVote
import com.capgemini.edge.capgeminiengagement.api.repository.PortfolioIdeaBoardRepository

class PortfolioIdeaViewModel : ViewModel() {

    private val disposables = CompositeDisposable()
    val loadingState = MutableLiveData(IdeaLoadState.DEFAULT)
    val ideaLiveData = MutableLiveData<PortfolioIdea>()

    val imageUri = MutableLiveData<Uri>()

    private var dataSourceFactory: IdeaBoardDataSourceFactory? = null
    private var pagedList: LiveData<PagedList<PortfolioIdea>>? = null

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * A null prompt becomes a single space, so the result is " " followed by the formatted date.
     */
    fun formatIdeaDate(prompt: String?, date: String): String {
        return "${prompt ?: " "}${DateFormats.DateFormatter.formatDate(date)}"
    }

    @SuppressLint("CheckResult")
    fun loadIdea(id: Int): MutableLiveData<PortfolioIdea> {
        PortfolioIdeaBoardRepository().getIdea(hashMapOf(), id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer{
                ideaLiveData.postValue(it)
            }, ErrorLogConsumer)

        return ideaLiveData
    }

    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.error(t.localizedMessage)
        }
    }

    /**
     * The parameters are used only on the first call; later calls return the cached stream and
     * ignore them.
     */
    fun getIdeaList(parameters: HashMap<String, String>): LiveData<PagedList<PortfolioIdea>> {
        if (pagedList == null) {
            dataSourceFactory = IdeaBoardDataSourceFactory(parameters)
            // Pages of 20 items, a first load of 20, and the next page requested when the user is
            // within 10 items of the end; no placeholders.
            val config = PagedList.Config.Builder()
                    .setPageSize(20)
                    .setPrefetchDistance(10)
                    .setInitialLoadSizeHint(20)
                    .setEnablePlaceholders(false)
                    .build()

            dataSourceFactory?.let {
                // Initial key 1, so the first load asks for page 1.
                pagedList =   LivePagedListBuilder(it, config).setInitialLoadKey(1).build()
            }
        }

        return pagedList as LiveData<PagedList<PortfolioIdea>>
    }

    fun updateFilters(parameters: HashMap<String, String>) {
        // Reaches the current data source through the factory's liveData; nothing happens if
        // getIdeaList has not yet been called.
        dataSourceFactory?.liveData?.value?.updateParameters(parameters)
    }

    fun voteIdea(id: Int, voteValue: Boolean): MutableLiveData<IdeaLoadState> {
        // A call made while a vote is LOADING sends nothing and returns the same state object.
        if (loadingState.value != IdeaLoadState.LOADING) {
            loadingState.value = IdeaLoadState.LOADING
            disposables.add(PortfolioIdeaBoardRepository().vote(PortfolioIdeaVote().apply {
                this.id = id
                vote = voteValue
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe { _, throwable ->
                        throwable?.let {
                            // For an ApiRequestError, its status message, or an empty string, is
                            // attached to the failed state before it is published.
                            val failedState = IdeaLoadState.FAILED
                            (throwable as? ApiRequestError)?.let { error ->
                                failedState.setValue(error.statusMessage ?: "")
                            }
                            loadingState.value = failedState
                            Logger.debug("Vote for idea posted with error")
                        } ?: run {
                            // A null throwable means the vote request succeeded.
                            loadingState.value = IdeaLoadState.LOADED
                            Logger.debug("Vote for idea posted with success")
                        }
                    })
        }
        return loadingState
    }
}
