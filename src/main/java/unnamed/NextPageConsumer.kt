/*
 * Receives a fetched page of social media posts and passes it to a Paging LoadCallback. The next
 * key is one above the page number it was created with.
 */
package unnamed

import androidx.paging.PageKeyedDataSource
import io.reactivex.functions.Consumer
import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost

internal class NextPageConsumer(private val callback: PageKeyedDataSource.LoadCallback<Int, SocialMediaPost>,
                                private val nextPage: Int) : Consumer<List<SocialMediaPost>> {

    override fun accept(t1: List<SocialMediaPost>) {
        // For nextPage 3 the next key becomes 4.
        callback.onResult(t1, nextPage + 1)
    }
}
