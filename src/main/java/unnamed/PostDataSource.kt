/*
 * Feeds the paging library with Post lists fetched by page number from PostRepository, using the
 * same filter parameters on every request. loadInitial fetches page 1 and gives 2 as the next key;
 * loadAfter fetches the given key and gives key + 1. Each request posts FAILED or LOADED to
 * networkState, and loadBefore loads nothing, so paging moves only forward.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.capgemini.edge.capgeminiengagement.api.Post
import com.capgemini.edge.capgeminiengagement.api.repository.PostRepository

@SuppressLint("CheckResult")
class PostDataSource(val networkState: MutableLiveData<StatusResult>, private var parameters: HashMap<String, String>)
    : PageKeyedDataSource<Int, Post>() {
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Post>) {
        val page = params.key

        PostRepository().getPostList(page, parameters).subscribe { t, throwable ->
            if(throwable != null) {
                networkState.postValue(StatusResult(LoadState.FAILED))
            } else {
                // A null or empty page skips callback.onResult, so no next key reaches paging, yet
                // LOADED is still posted.
                if(t != null && t.isNotEmpty()) {
                    callback.onResult(t, page + 1)
                }
                networkState.postValue(StatusResult(LoadState.LOADED))
            }
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Post>) {

    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Post>) {
        PostRepository().getPostList(1, parameters).subscribe { t, throwable ->
            if(throwable != null) {
                networkState.postValue(StatusResult(LoadState.FAILED))
            } else {
                if(t != null && t.isNotEmpty()) {
                    callback.onResult(t as MutableList<Post>, null, 2)
                }
                networkState.postValue(StatusResult(LoadState.LOADED))
            }
        }

        // Posted, as paging loads on its own thread; the result's LOADED or FAILED is posted after it.
        networkState.postValue(StatusResult(LoadState.LOADING))
    }

    /**
     * Copies the argument first, so passing in the map already held still works after clear();
     * invalidate() then makes paging reload through a new data source.
     */
    fun setParameters(parameters: HashMap<String, String>){
        val next = HashMap(parameters)
        this.parameters.clear()
        this.parameters.putAll(next)
        invalidate()
    }
}
