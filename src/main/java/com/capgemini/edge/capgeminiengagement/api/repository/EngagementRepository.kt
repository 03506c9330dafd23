/*
 * Loads engagement-related lists from the API as RxJava Singles. Each method builds a URL through
 * its own ApiRequestHelper builder, fetches it with a new APIRequestRx, and decodes an ArrayList
 * of a Moshi parameterized type from embedded JSON under a named key. Most methods substitute an
 * empty list when decoding gives null and then sort by an order field. getEngagementStatusData
 * instead passes null through. getEngagementList also filters to published items and writes them
 * into the UserInfo singleton, so subscribing to it changes shared state.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Engagement
import com.capgemini.edge.capgeminiengagement.api.EngagementKeyFact
import com.capgemini.edge.capgeminiengagement.api.EngagementProject
import com.capgemini.edge.capgeminiengagement.api.EngagementStatusData
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

class EngagementRepository {

    fun getEngagementInitialListWithTeamMembers(teamMembersLimit : Int): Single<ArrayList<Engagement>> {
        val params = HashMap<String, String>().apply {
            // Both values are sent as strings in the query, with the team-member limit converted
            // from its Int.
            this["_engagementswithteammembers"] = "1"
            this["_teammemberslimit"] = teamMembersLimit.toString()
        }
        val url = ApiRequestHelper.instance.buildUrlWithParams("engagement", params)
        return APIRequestRx().getRequestSingle(url).map {
            val type = Types.newParameterizedType(ArrayList::class.java, Engagement::class.java)
            APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(
                it,
                type,
                "Engagement"
            ) as ArrayList<Engagement>? ?: ArrayList()
        }
    }

    fun getEngagementList(): Single<List<Engagement>> {
        val url = ApiRequestHelper.instance.buildEntityUrl("engagement")
        return APIRequestRx().getRequestSingle(url).map {
            val type = Types.newParameterizedType(ArrayList::class.java, Engagement::class.java)
            // sortedBy treats a null order as smaller than any value, so items without content or
            // order come first: orders [3, null, 1] sort to [null, 1, 3].
            val itemsFromAPI = (APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(
                it,
                type,
                "Engagement"
            ) as ArrayList<Engagement>? ?: ArrayList()).sortedBy { item -> item.content?.order }
            val result: ArrayList<Engagement> = ArrayList()
            // Filtering after sorting keeps published items in order. Items whose content is null
            // never match the status string and are dropped.
            itemsFromAPI.forEach { item ->
                if (item.content?.status == ContentConstants.ContentStatus.PUBLISHED.toString()) {
                    result.add(item)
                }
            }
            // Each successful emission replaces the engagements stored on the shared UserInfo
            // instance with the filtered list.
            UserInfo.getInstance().engagements = result
            return@map result
        }
    }

    fun getEngagementProjectList(idEngagement: String): Single<List<EngagementProject>> {
        val params = HashMap<String, String>().apply { this["idEngagement"] = idEngagement }
        val url =
            ApiRequestHelper.instance.buildProjectUrl("engagementproject", params)
        return APIRequestRx().getRequestSingle(url).map {
            val type =
                Types.newParameterizedType(ArrayList::class.java, EngagementProject::class.java)
            val itemsFromAPI = (APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(
                it,
                type,
                "EngagementProject"
            ) as ArrayList<EngagementProject>? ?: ArrayList()).sortedBy { item -> item.order }
            return@map itemsFromAPI
        }
    }

    fun getEngagementStatusData(idEngagement: String): Single<List<EngagementStatusData>?> {
        val url = ApiRequestHelper.instance.buildStatusUrl("engagementstatus", idEngagement)
        return APIRequestRx().getRequestSingle(url).map { response ->
            val type =
                Types.newParameterizedType(ArrayList::class.java, EngagementStatusData::class.java)
            // Two key names are passed here instead of one. The decoded list is sorted by
            // engagement ascending, then by progressStatus descending, so one engagement with
            // statuses 1 and 3 lists 3 first. A null list stays null.
            val engagementStatusDataList = APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(
                response,
                type,
                "status",
                "engagementProgressStatus"
            ) as ArrayList<EngagementStatusData>?
            return@map engagementStatusDataList?.sortedWith(compareBy<EngagementStatusData> { it.engagement }.thenByDescending { it.progressStatus })
        }
    }

   fun getKeyFactList(idEngagement: String): Single<List<EngagementKeyFact>> {
        val params = HashMap<String, String>().apply { this["idEngagement"] = idEngagement }
        val url = ApiRequestHelper.instance.buildKeyFactUrl("engagementkeyfact", params)
       return APIRequestRx().getRequestSingle(url).map {
           val type =
               Types.newParameterizedType(ArrayList::class.java, EngagementKeyFact::class.java)
           // A null keyFact or order sorts first, as in getEngagementList, and a null decode
           // becomes an empty list.
           val itemsFromAPI = (APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(
               it,
               type,
               "EngagementKeyFact"
           ) as ArrayList<EngagementKeyFact>? ?: ArrayList()).sortedBy { item -> item.keyFact?.order }
           return@map itemsFromAPI
       }
   }
}
