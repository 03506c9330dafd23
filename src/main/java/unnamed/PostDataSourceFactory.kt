/*
 * Creates a new PostDataSource on every create() call, handing each one the same networkStates
 * LiveData and the constructor's parameters, and posts each new source to sources.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.capgemini.edge.capgeminiengagement.api.Post

class PostDataSourceFactory (private val parameters: HashMap<String, String>) : DataSource.Factory<Int, Post>() {
    val sources = MutableLiveData<PostDataSource>()
    val networkStates = MutableLiveData<StatusResult>()

    override fun create(): DataSource<Int, Post> {
        // All sources created here write to this one networkStates object, so observers keep
        // working when the paging library asks for a fresh source.
        val source = PostDataSource(networkStates, parameters)
        sources.postValue(source)
        return source
    }
}
