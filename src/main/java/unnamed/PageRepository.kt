/*
 * Fetches one page by id and parses its JSON body into a PageEntity. fetchPage builds a Moshi
 * adapter with the custom adapters that PageEntity needs, requests the page URL, and chains
 * JsonMapper so that parsing runs on the response off the main thread.
 */
package unnamed

import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.MobileAppSettingAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PageEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class PageRepository {
    fun fetchPage(id:String): Single<PageEntity> {
        val apiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()

        // A new Moshi instance and adapter are built on every call.
        val moshi = Moshi.Builder()
            .add(MobileAppSettingAdapter())
            .add(MapFromListOrMapAdapter.FACTORY)
            .add(ListFromListOrMapAdapter.FACTORY)
            .add(RenderedStringAdapter())
            .build()
            .adapter(PageEntity::class.java)
        val rv = apiPortfolioRequest.request(
            ApiEndpoints.getPageUrl(id)
        )
        // The request runs on the scheduler passed to subscribeOn, and the response body is turned into a
        // PageEntity by JsonMapper.
        return rv.subscribeOn(Schedulers.io()).flatMap(JsonMapper(moshi))
    }
    private class JsonMapper(val adapter:JsonAdapter<PageEntity>): Function<String, SingleSource<out PageEntity>?> {
        override fun apply(data: String): SingleSource<out PageEntity>? {
            // If fromJson throws, flatMap turns the exception into an error on the returned
            // Single.
            return Single.just<PageEntity>(adapter.fromJson(data))
        }

    }
}
