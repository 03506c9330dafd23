/*
 * Fetches initiatives, orders them with PublishedInitiative.OrderComparator and passes the sorted
 * list to PublishedInitiative.filterPublished; the result of that filter is what the Single emits.
 * parseResponse unpacks the embedded "Initiative" array and falls back to an empty list when
 * nothing is found.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import android.annotation.SuppressLint
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Initiative
import com.squareup.moshi.Types
import unnamed.PublishedInitiative
import java.util.ArrayList
import java.util.Collections

class InitiativeRepository{

    /**
     * The query string is part of this path, and the path goes to getRequestSingle as it is, not
     * through ApiRequestHelper as in the other repositories.
     */
    private val URL = "initiative?_embed=1"
    private val elementName = "Initiative"

    private fun parseResponse(response: String): ArrayList<Initiative>{
        val listType = Types.newParameterizedType(ArrayList::class.java, Initiative::class.java)
        val rp = APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(response, listType, elementName) as ArrayList<Initiative>?
        return rp ?: ArrayList()
    }

    @SuppressLint("CheckResult")
    fun getInitiativeList(): Single<List<Initiative>> {
        val apiService = APIRequestRx()

        return apiService.getRequestSingle(url = URL)
                .map {
                    val initiativeList = parseResponse(it)
                    Collections.sort(initiativeList, PublishedInitiative.OrderComparator())
                    PublishedInitiative.filterPublished(initiativeList)
                }
    }
}
