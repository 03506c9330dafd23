/*
 * Fetches one page of social media posts, 20 per page, from the configured base URL with the given
 * query parameters. The response is then turned into a list of posts by SocialMediaPostsMapper.
 */
package unnamed

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost
import com.squareup.moshi.Types

class SocialMediaRepository {

    fun fetchPosts(page: Int, parameters: HashMap<String, String>): Single<List<SocialMediaPost>> {
        // The List<SocialMediaPost> type tells the mapper how to read the posts out of the
        // embedded response, and a null baseUrl is replaced by an empty string.
        val type = Types.newParameterizedType(List::class.java, SocialMediaPost::class.java)
        return APIRequestRx()
                .getRequestSingle(ApiRequestHelper.buildPagedUrl(getSettings().baseUrl ?: "", page, 20, parameters))
                .map(SocialMediaPostsMapper(type))
    }

}
