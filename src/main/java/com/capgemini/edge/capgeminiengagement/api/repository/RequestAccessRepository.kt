/*
 * Wraps the access-request endpoints: one call reads the embedded "Company" list, and two calls
 * post a RequestAccess or RequestAccessInstance body and return the server reply as a
 * Single<String>.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Company
import com.capgemini.edge.capgeminiengagement.api.RequestAccess
import com.capgemini.edge.capgeminiengagement.api.RequestAccessInstance
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

class RequestAccessRepository {

    fun getRequestedAccessInstances(): Single<List<Company>> {
        return APIRequestRx()
                .getRequestSingle(ApiRequestHelper.getPostMethodURL("requestaccesscompany"))
                .map {
                    var arrayType = Types.newParameterizedType(ArrayList::class.java,
                            Company::class.java)
                    // A missing or null "Company" payload gives an empty list rather than null, so
                    // subscribers never receive null.
                    APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(
                            it, arrayType, "Company"
                    ) as List<Company>? ?: ArrayList()
                }
    }

    fun sendRequest(requestAccess: RequestAccess): Single<String> {
        // Unlike the read above, the endpoint name is passed bare here and is not run through
        // ApiRequestHelper.
        return APIRequestRx().postObjectSingle("requestaccess",
                requestAccess)
    }

    fun sendRequestAccessInstance(requestAccess: RequestAccessInstance): Single<String> {
        return APIRequestRx().postObjectSingle("requestaccesscompany",
                requestAccess)
    }

}
