/*
 * Gives a screen its posts as a paged LiveData that is built once from a PostDataSourceFactory,
 * plus one-shot Single calls for featured posts and for deletion. getPosts must run first: it
 * creates the factory that networkState and refreshParameters read. Later getPosts calls reuse the
 * first list and ignore any new parameters. refreshParameters reaches the current data source
 * through the factory's sources LiveData to change its query.
 */
package unnamed

import io.reactivex.Single
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.capgemini.edge.capgeminiengagement.api.Post
import com.capgemini.edge.capgeminiengagement.api.repository.PostRepository

class PostListViewModel : ViewModel() {

    private var pagedPosts: LiveData<PagedList<Post>>? = null
    private var dataSourceFactory: PostDataSourceFactory? = null

    /**
     * Each read builds a new mapped LiveData, so a caller should read it once. It must be read
     * after getPosts, when the factory exists.
     */
    val networkState: LiveData<StatusResult>
        get() {
            return Transformations.map(
                dataSourceFactory?.networkStates as LiveData<StatusResult>,
                IdentityMapper
            )

        }

    fun getFeaturedPosts(parameters: HashMap<String, String>): Single<List<Post>> {
        // Writes into the caller's map, so the featured filter stays in it if that map is reused.
        parameters.put("featured", "notnull")
        return PostRepository().getPostList(0, parameters)
    }

    fun getPosts(parameters: HashMap<String, String>): LiveData<PagedList<Post>> {
        if (pagedPosts == null) {
            dataSourceFactory = PostDataSourceFactory(parameters)
            // Loads pages of 20 and starts the next one when 10 items from the end, with no
            // placeholders for rows not loaded yet.
            val pagedListConfig = PagedList.Config.Builder()
                    .setPageSize(20)
                    .setPrefetchDistance(10)
                    .setInitialLoadSizeHint(20)
                    .setEnablePlaceholders(false)
                    .build()

            if (dataSourceFactory != null) {
                // Page keys start at 1.
                pagedPosts = LivePagedListBuilder<Int, Post>(dataSourceFactory!!, pagedListConfig)
                        .setInitialLoadKey(1)
                        .build()
            }
        }

        return pagedPosts!!
    }

    /**
     * Passes new parameters to the current data source, if there is one.
     */
    fun refreshParameters(parameters: HashMap<String, String>) {
        if (dataSourceFactory == null) {
            return
        }

        val data = dataSourceFactory!!.sources

        if (data == null) {
            return
        }

        val value = data.getValue()
        value?.let { it.setParameters(parameters) }
    }

    fun deletePost(idPostToDelete: String): Single<String> {
        return PostRepository().deletePost(idPostToDelete)
    }
}
