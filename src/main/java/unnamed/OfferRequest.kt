package unnamed

import com.android.volley.Request
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.NotificationStatus
import com.squareup.moshi.Moshi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Whether the user follows (gets notifications about) a portfolio post: the user's favourites on
 * the portfolio API, where "wp_cg_favorites" is "1" for a followed post.
 */
class OfferRequest {

    /**
     * value, not the enum name, is what is passed to build the favourites URL.
     */
    enum class Type(val value: String) {
        OFFERS("offers"),
        GROUP_PRIORITY("group-priorities"),
        MARKET_UNIT("market-units"),
        ORGANISATION("organisations")
    }

    fun request(type: Type, id: String): Single<Boolean> = status(Request.Method.GET, type, id)

    /** Follows the post (true) or stops following it (false); emits the state the server keeps. */
    fun subscribe(type: Type, id: String, subscribe: Boolean): Single<Boolean> =
        status(if (subscribe) Request.Method.POST else Request.Method.DELETE, type, id)

    /**
     * Runs on the io scheduler with a new Moshi adapter per call. The result is true only for
     * exactly "1"; a null parse gives false, and a malformed body fails the Single.
     */
    private fun status(method: Int, type: Type, id: String): Single<Boolean> {
        val adapter = Moshi.Builder().build().adapter(NotificationStatus::class.java)
        return ApiPortfolioRequest.ApiHolder.get()
            .request(ApiEndpoints.getPostFavoritesUrl(type.value, id), method = method)
            .subscribeOn(Schedulers.io())
            .map { adapter.fromJson(it)?.favorities == "1" }
    }
}
