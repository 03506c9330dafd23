/*
 * Requests the AirbusStatus entity collection with "_version" set to "2". The response is mapped
 * to a list of AirbusStatus parsed from its embedded "AirbusStatus" element.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.AirbusStatus
import unnamed.ApiRequestHelper
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

class AirbusStatusRepository {
    fun getStatusesList(): Single<List<AirbusStatus>> {
        val listType: ParameterizedType = Types.newParameterizedType(List::class.java, AirbusStatus::class.java)

        // There is no empty-list fallback here: if parsing yields null, the cast to a non-null
        // List throws and the Single emits an error.
        return APIRequestRx().getRequestSingle(ApiRequestHelper.buildEntityUrl(AirbusStatus.entityName, params = mapOf(
                "_version" to "2")))
            .map {
            // Parse list and return list of AirbusStatus
            @Suppress("UNCHECKED_CAST")
            APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<Any>(it, listType, "AirbusStatus") as List<AirbusStatus>
        }
    }
}
