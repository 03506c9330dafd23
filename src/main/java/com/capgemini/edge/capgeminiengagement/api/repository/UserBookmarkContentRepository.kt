/*
 * Adds and removes content bookmarks through the `userbookmarkcontent` endpoint. `addBookmark`
 * posts the bookmark and decodes the embedded "UserBookmarkContent" object from the reply.
 * `deleteBookmark` sends the id to the delete request and emits the raw response string.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.UserBookmarkContent
import unnamed.ApiRequestHelper

class UserBookmarkContentRepository {

    fun addBookmark(userBookmarkContent: UserBookmarkContent): Single<UserBookmarkContent> {
        val rq = APIRequestRx()
        // The cast requires a decoded object; if decoding returns null, the cast throws inside
        // `map` and the Single fails with that error.
        return rq.postObjectSingle(ApiRequestHelper.createUrl("userbookmarkcontent"), userBookmarkContent).map { its ->
            APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<Any>(its, UserBookmarkContent::class.java, "UserBookmarkContent", null) as UserBookmarkContent
        }
    }

    fun deleteBookmark(idUserBookmarkContent: String): Single<String> {
        val rq = APIRequestRx()
        return rq.deleteRequestSingle(ApiRequestHelper.createUrl("userbookmarkcontent"), idUserBookmarkContent)
    }
}
