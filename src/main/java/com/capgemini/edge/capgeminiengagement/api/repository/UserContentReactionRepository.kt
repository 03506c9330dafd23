/*
 * Reads and sends a user's reactions to a piece of content. The read builds the `_onlyOwn`,
 * `_idContent` and `_simplified` query parameters, fetches `usercontentreaction` and unwraps the
 * reaction list from the embedded container. A missing container gives an empty list. The send
 * posts the reaction and emits the raw response string.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.UserContentReaction
import com.capgemini.edge.capgeminiengagement.api.UserContentReactionListContainer
import unnamed.ApiRequestHelper

class UserContentReactionRepository {

    fun getUserContentReactions(idContent: String, onlyOwn: Boolean): Single<List<UserContentReaction>> {
        val parameters = HashMap<String, String>()

        // The boolean is encoded as "1" or "0"; with "1", only the current user's reactions are
        // requested.
        parameters.put("_onlyOwn", if (onlyOwn) "1" else "0")

        parameters.put("_idContent", idContent)

        parameters.put("_simplified", "1")

        val rq = APIRequestRx()

        return rq.getRequestSingle(ApiRequestHelper.createQueryUrl("usercontentreaction", parameters = parameters), 0).map { its ->
            val container = APIEntityAdapterFactory.getItemFromEmbeddedJsonObject(its, UserContentReactionListContainer::class.java)

            // An undecodable body or a null list inside the container becomes an empty list rather
            // than null.
            container?.list ?: ArrayList<UserContentReaction>()
        }
    }

    fun sendUserContentReaction(userContentReaction: UserContentReaction): Single<String> {
        return APIRequestRx().postObjectSingle(ApiRequestHelper.createUrl("usercontentreaction"), userContentReaction)
    }
}
