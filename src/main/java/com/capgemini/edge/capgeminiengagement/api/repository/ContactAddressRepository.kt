/*
 * Lists the contact addresses that belong to one contact category. The category id goes into the
 * query string of the contactaddress path. The reply's embedded ContactAddress array is parsed
 * into an ArrayList, and a null parse result is replaced by an empty list rather than emitted as
 * null.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.ContactAddress
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

class ContactAddressRepository {

    fun listEmailAddressesByCategory(idContactCategory: String): Single<ArrayList<ContactAddress>> =
        APIRequestRx()
            .getRequestSingle(
                ApiRequestHelper.buildPathWithQuery(
                    "contactaddress",
                    queryParams = hashMapOf("idContactCategory" to idContactCategory)))
            .map {
                it.let {
                    APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<ArrayList<ContactAddress>>(
                        it, Types.newParameterizedType(ArrayList::class.java, ContactAddress::class.java), "ContactAddress")
                } ?: ArrayList()
            }
}
