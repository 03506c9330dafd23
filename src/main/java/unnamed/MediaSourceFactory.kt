package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioMedia
import com.squareup.moshi.Moshi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Media items (images) of the portfolio API by id.
 */
class MediaSourceFactory {

    /** The media item (a PortfolioMedia) with the image's source URL. */
    fun fromImageId(imageId: Int): Single<Any> {
        val adapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter(PortfolioMedia::class.java)
        // The request runs on the io scheduler, and results arrive on that thread.
        return ApiPortfolioRequest.ApiHolder.get()
            .request(ApiEndpoints.getMediaUrl(imageId))
            .subscribeOn(Schedulers.io())
            .map { adapter.fromJson(it)!! }
    }
}
