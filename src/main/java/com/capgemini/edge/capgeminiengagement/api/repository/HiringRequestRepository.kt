/*
 * Loads hiring requests from the "hirerequest" list endpoint, sorts them by end date and drops
 * entries whose content is not published. getHiringRequestList makes the request, unpacks the
 * embedded "HireRequest" array or falls back to an empty list, sorts with
 * HiringRequestCustomComparator and then applies filterPublished. filterByType is a stricter
 * filter that requires PUBLISHED content and also matches the content idType.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.HiringRequest
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper
import unnamed.Logger
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class HiringRequestRepository {

    private val url = "hirerequest"

    private fun filterByType(list: List<HiringRequest>?, publisherType: String?): List<HiringRequest> {
        val filterList = mutableListOf<HiringRequest>()
        list?.forEach {
            if (it.content?.status == ContentConstants.ContentStatus.PUBLISHED.toString() && it.content?.idType == publisherType) {
                filterList.add(it)
            }
        }
        return filterList
    }

    private fun filterPublished(list: List<HiringRequest>?): List<HiringRequest> {
        val filterList = mutableListOf<HiringRequest>()
        list?.forEach {
            // Entries with no content at all are kept. Entries that have content pass only when
            // its status is PUBLISHED.
            if (it.content == null || it.content?.status == ContentConstants.ContentStatus.PUBLISHED.toString()) {
                filterList.add(it)
            }
        }
        return filterList
    }

    fun getHiringRequestList(): Single<List<HiringRequest>> {
        val apiService = APIRequestRx()
        // The local url is not yet in scope inside its own initializer, so the argument here is
        // the "hirerequest" property.
        val url = ApiRequestHelper.buildListUrl(url)
        return apiService.getRequestSingle(url = url).map {
            val listType = Types.newParameterizedType(ArrayList::class.java, HiringRequest::class.java)
            val list = (APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(it, listType, "HireRequest") as ArrayList<HiringRequest>?)
                    ?: ArrayList()
            // A sort failure is only logged. The list still goes through filtering and is emitted.
            try {
                Collections.sort(list, HiringRequestCustomComparator())
            } catch (ex: Exception) {
                Logger.error("getHiringRequestList() | Error on sorting")
            }
            this.filterPublished(list)
        }
    }

    /**
     * Puts the latest end date first and entries without an end date last. Example: with end dates
     * in March and May, March.compareTo(May) is negative and the negation makes it positive, so
     * the May entry comes first.
     */
    class HiringRequestCustomComparator : Comparator<HiringRequest> {
        override fun compare(event1: HiringRequest, event2: HiringRequest): Int {
            return when {
                event1.endDate != null && event2.endDate != null -> -event1.endDate!!.compareTo(event2.endDate!!)
                event1.endDate == null && event2.endDate == null -> 0
                event1.endDate == null && event2.endDate != null -> 1
                //If the new is null, put it to back
                else -> -1
            }
        }
    }
}
