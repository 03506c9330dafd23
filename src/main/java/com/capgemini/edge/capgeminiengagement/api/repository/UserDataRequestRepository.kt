/*
 * Posts a `UserDataRequest` to the `userdata` endpoint and decodes the reply as a `SimpleResult`.
 * It emits only that object's `result` flag, or null when the body cannot be decoded.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.UserDataRequest
import unnamed.ApiRequestHelper

class UserDataRequestRepository {

    fun sendUserDataRequest(userDataRequest: UserDataRequest): Single<Boolean?> {
        val rq = APIRequestRx()
        return rq.postObjectSingle(ApiRequestHelper.createUrl("userdata"), userDataRequest).map { its ->
            val simpleResult = APIEntityAdapterFactory.getItemFromJsonObject(
                    its, SimpleResult::class.java)

            simpleResult?.result
        }
    }
}
