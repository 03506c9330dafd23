/*
 * Calls the usersnotlogin endpoint: a POST whose JSON reply is parsed into a UserNotLoginResponse,
 * and a DELETE keyed by id, each on a new APIRequestRx.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.UserNotLoginResponse
import unnamed.ApiRequestHelper

class UserNotLoginRepository {
    private val url = "usersnotlogin"

    /**
     * The response body is discarded and success maps to true, while a failed request reaches the
     * subscriber as a Single error.
     */
    fun deleteUserNotLoginRequest(id: String): Single<Boolean> = APIRequestRx().deleteRequestSingle(ApiRequestHelper.buildUrl(url), key = id).map { true }

    fun sendUserNotLoginRequest(): Single<UserNotLoginResponse> = APIRequestRx().postSingle(ApiRequestHelper.buildUrl(url)).map {
        APIEntityAdapterFactory.getItemFromJsonObject(it, UserNotLoginResponse::class.java)
    }
}
