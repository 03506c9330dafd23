/*
 * Exposes idea-board data to the UI as LiveData. Each call for categories, challenges or featured
 * ideas fetches from a new repository on the IO scheduler and posts the result on the main thread
 * into a LiveData field, which the method also returns, so callers observe the same object across
 * calls. Board ideas are paged instead. The first getPagedIdeas call builds a data source factory
 * and a paged list, and updateParameters later pushes new filters into the current data source
 * through that factory.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardChallenge
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaCategory
import com.capgemini.edge.capgeminiengagement.api.repository.PortfolioIdeaBoardRepository

class IdeaBoardViewModel : ViewModel() {

    val categories = MutableLiveData<List<PortfolioIdeaCategory>>()
    val challenges = MutableLiveData<List<IdeaBoardChallenge>>()
    val ideas = MutableLiveData<List<PortfolioIdea>>()

    /**
     * Both stay null until the first getPagedIdeas call and are reused afterwards, so
     * updateParameters does nothing before then.
     */
    private var pagedList: LiveData<PagedList<PortfolioIdea>>? = null
    private var dataSourceFactory: IdeaBoardDataSourceFactory? = null

    @SuppressLint("CheckResult")
    fun loadCategories(): MutableLiveData<List<PortfolioIdeaCategory>> {
        val repo = PortfolioIdeaBoardRepository()
        repo.getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    categories.value = it
                })
        return categories
    }


    @SuppressLint("CheckResult")
    fun loadChallenges(): MutableLiveData<List<IdeaBoardChallenge>> {
        val repo = PortfolioIdeaBoardRepository()
        repo.getChallenges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    challenges.value = it
                })
        return challenges
    }

    fun getPagedIdeas( parameters : HashMap<String, String> ): LiveData<PagedList<PortfolioIdea>> {
        // Only the first call's parameters are used. Later calls return the existing list, so
        // filter changes must go through updateParameters.
        if(pagedList == null) {
            dataSourceFactory = IdeaBoardDataSourceFactory(parameters)
            // The first load asks for 20 items and later pages bring 10. A new page is requested
            // when the user is within 20 items of the end.
            val config = PagedList.Config.Builder()
                    .setInitialLoadSizeHint(20)
                    .setPageSize(10)
                    .setPrefetchDistance(20)
                    .setEnablePlaceholders(false)
                    .build()
            dataSourceFactory?.let {
                pagedList = LivePagedListBuilder(it, config).setInitialLoadKey(1).build()
            }
        }
        return pagedList!!
    }

    @SuppressLint("CheckResult")
    fun loadFeaturedIdeas(): MutableLiveData<List<PortfolioIdea>> {
        val repo = PortfolioIdeaBoardRepository()
        val params = HashMap<String, String>()
        params.put("featured", "true")

        repo.getIdeasList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    ideas.value = it
                })
        return ideas
    }

    fun updateParameters(parameters : HashMap<String, String>){
        dataSourceFactory?.liveData?.value?.updateParameters(parameters)
    }
}
