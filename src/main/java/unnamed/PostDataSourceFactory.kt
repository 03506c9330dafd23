package unnamed

import com.capgemini.edge.capgeminiengagement.api.Post

class PostDataSourceFactory (private val parameters: HashMap<String, String>) : p00.a<Int, Post>() {
    val sources = pc1<PostDataSource>()
    val networkStates = pc1<StatusResult>()

    /**
     * Each call makes a fresh PostDataSource that shares networkStates, and publishes it on
     * sources so observers always see the newest one.
     */
    override fun a(): p00<Int, Post> {
        val source = PostDataSource(networkStates, parameters)
        sources.l(source)
        return source
    }
}
