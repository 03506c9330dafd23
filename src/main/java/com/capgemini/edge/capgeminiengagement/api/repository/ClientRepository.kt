/*
 * Fetches client records from the remote API as reactive streams, either one client by its id or a
 * list that can be filtered. Each call builds a new APIRequestRx, asks ApiRequestHelper for a path
 * under the shared entity name, and maps the JSON reply to Client objects through
 * APIEntityAdapterFactory. The list is also sorted before it is emitted.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Client
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

class ClientRepository {
    companion object {
        const val entityName = "client"
    }

    fun getClient(idClient: String) =
        APIRequestRx()
                .getRequestSingle(ApiRequestHelper.byId(entityName, idClient))
                .map {
                    APIEntityAdapterFactory.getItemFromJsonObject(it, Client::class.java)
                }

    @JvmOverloads
    fun getClientList(typeOfPartnership: String? = null) =
        APIRequestRx()
            .getRequestSingle(
                ApiRequestHelper.withFilters(
                    entityName,
                    hashMapOf<String, String>().apply {
                        // Without a partnership type the filter map stays empty, so no filter is
                        // added.
                        if (typeOfPartnership != null) this["typeOfPartnership"] = typeOfPartnership
                    }))
            .map {
                // sorted by content order, then by name
                (it.let {
                    // If parsing the embedded "Client" list yields null, an empty list is sorted
                    // instead. compareBy ranks a null order before any value, so orders 2, null, 1
                    // come out as null, 1, 2.
                    APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<ArrayList<Client>>(
                        it, Types.newParameterizedType(ArrayList::class.java, Client::class.java), "Client")
                } ?: ArrayList()).sortedWith(
                        compareBy<Client>(
                                { client -> client.content?.order },
                                { client -> client.name }
                        ))
            }
}
