/*
 * Loads idea board ideas page by page from PortfolioIdeaBoardRepository, IDEAS_PER_PAGE at a time,
 * and sends the current filter map with every request. The initial load fetches page 1 and gives 2
 * as the next key. Each later load fetches its key and gives key + 1. updateParameters changes the
 * filter map in place and then invalidates the source, so paging starts again from page 1.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.paging.PageKeyedDataSource
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import com.capgemini.edge.capgeminiengagement.api.repository.PortfolioIdeaBoardRepository

/**
 * Pages of idea board ideas (page keys from 1) for the given filters; new filters reload from the
 * first page.
 */
@SuppressLint("CheckResult")
class IdeaBoardDataSource(private var parameters: HashMap<String, String>) : PageKeyedDataSource<Int, PortfolioIdea>() {

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, PortfolioIdea>) {
        // On error the message is only logged and onResult is not called.
        PortfolioIdeaBoardRepository().getIdeasList(parameters, 1, IDEAS_PER_PAGE).subscribe({ ideas ->
            callback.onResult(ideas, null, 2)
        }, { Logger.error(it.localizedMessage) })
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, PortfolioIdea>) {
        // The key is the one handed on by the previous load: 2 after the initial load, then 3, 4
        // and so on.
        val page = params.key
        PortfolioIdeaBoardRepository().getIdeasList(parameters, page, IDEAS_PER_PAGE).subscribe({ ideas ->
            // An empty page ends the list.
            if (ideas.isNotEmpty()) {
                callback.onResult(ideas, page + 1)
            }
        }, { Logger.error(it.localizedMessage) })
    }

    /**
     * Pages only run forward from page 1, so there is never anything to load before.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, PortfolioIdea>) {
    }

    fun updateParameters(parameters: HashMap<String, String>) {
        // The argument is copied before clear(). If the caller passes this same map object,
        // clear() would also empty the argument, and putAll would then add nothing.
        val next = HashMap(parameters)
        this.parameters.clear()
        // The existing map object is changed rather than replaced, so any other holder of that map
        // sees the new filters too.
        this.parameters.putAll(next)
        invalidate()
    }

    companion object {
        /**
         * Used as the page size on every request; loadAfter stops only when a page comes back
         * empty.
         */
        const val IDEAS_PER_PAGE = 20
    }
}
