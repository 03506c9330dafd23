/*
 * Loads idea categories and ideas through PortfolioIdeaBoardRepository on the io scheduler and
 * publishes them to LiveData on the main thread. loadCategories and searchIdeas both return their
 * LiveData at once, and the value arrives later. searchIdeas reports progress through searchState
 * as Loading, then Success or Error. It also splits the results into active and draft lists by
 * status name.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaCategory
import com.capgemini.edge.capgeminiengagement.api.repository.PortfolioIdeaBoardRepository

class PortfolioIdeaBoardViewModel : ViewModel() {

    private val searchState = SingleLiveEvent<Resource<Boolean>>()

    private val activeIdeas: MutableLiveData<List<PortfolioIdea>> = MutableLiveData()
    private val draftIdeas: MutableLiveData<List<PortfolioIdea>> = MutableLiveData()
    private val categories: MutableLiveData<List<PortfolioIdeaCategory>> = MutableLiveData()


    //downloads categories
    @SuppressLint("CheckResult")
    fun loadCategories(): MutableLiveData<List<PortfolioIdeaCategory>> {

        // Each call builds a new repository and starts a new request; callers observe the same
        // categories LiveData every time.
        PortfolioIdeaBoardRepository().getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { categoryItems ->
                    categories.value = categoryItems
                }
        return categories
    }

    fun getSearchState(): SingleLiveEvent<Resource<Boolean>> {
        return searchState
    }

    //filter ideaItems to two sets - active and draft
    @SuppressLint("CheckResult")
    fun searchIdeas(parameters: HashMap<String, String>): SingleLiveEvent<Resource<Boolean>> {

        // Setting value directly means searchIdeas must be called on the main thread.
        searchState.value = Resource.Loading()
        (draftIdeas.value as MutableList<PortfolioIdea>?)?.clear()
        (activeIdeas.value as MutableList<PortfolioIdea>?)?.clear()

        PortfolioIdeaBoardRepository().getIdeasList(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ideaItems ->
                    activeIdeas.value = ideaItems.filter { it.status?.name == "Active" }.toMutableList()
                    draftIdeas.value = ideaItems.filter { it.status?.name == "Draft" }.toMutableList()
                    getSearchState().value = Resource.Success(true)
                }, {
                    // The error state carries an empty message, so observers can't tell failures
                    // apart.
                    getSearchState().value = Resource.Error("")
                })
        return searchState
    }

    fun getDraftIdeas(): MutableLiveData<List<PortfolioIdea>> {
        return draftIdeas
    }

    fun getActiveIdeas(): MutableLiveData<List<PortfolioIdea>> {
        return activeIdeas
    }

}
