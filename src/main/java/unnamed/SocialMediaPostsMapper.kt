package unnamed

import io.reactivex.functions.Function
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost
import java.lang.reflect.ParameterizedType

/*
 * this mapper is used in combination the parameterized type of social media posts
 * in order to parse posts out of the embedded json response
 */
class SocialMediaPostsMapper (private val type: ParameterizedType) : Function<String, List<SocialMediaPost>> {

    /**
     * The parsed value is read from the "SMPosts" entry of the embedded JSON and cast to the list
     * type unchecked.
     */
    override fun apply(response: String): List<SocialMediaPost> {
        return APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<List<SocialMediaPost>>(response, type, "SMPosts") as List<SocialMediaPost>
    }

}
