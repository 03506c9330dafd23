/*
 * Sends an InfoShareRequest as a POST body to the "sharecontent" URL and turns the JSON reply into
 * an InfoShareResult. The Single emits that parsed result, and a failure in the request or in
 * parsing reaches the subscriber as an error.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.InfoShareRequest
import com.capgemini.edge.capgeminiengagement.api.InfoShareResult
import unnamed.ApiRequestHelper

class InfoShareRequestRepository {
    fun sendShareRequest(shareRequest: InfoShareRequest): Single<InfoShareResult> {
        val apiService = APIRequestRx()

        return apiService.postObjectSingle(ApiRequestHelper.buildUrl("sharecontent"), shareRequest)
                .map {
                    APIEntityAdapterFactory.getItemFromJsonObject(it, InfoShareResult::class.java)
                }
    }
}
