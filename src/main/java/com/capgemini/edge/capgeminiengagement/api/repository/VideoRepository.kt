/*
 * Fetches videos, optionally narrowed to one section by the server, then keeps only the published
 * ones and orders them for display.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Video
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

class VideoRepository {
    fun getVideoList(section: String?): Single<List<Video>> {
        // The _section query parameter is added only for a non-blank section, so null, "" or "  "
        // send no query parameters.
        return APIRequestRx().getRequestSingle(ApiRequestHelper.buildUrlWithQuery("video", queryParameters = HashMap<String, String>().also { map -> section.takeUnless { it.isNullOrBlank() }?.also { map["_section"] = it } })).map {
            val type = Types.newParameterizedType(List::class.java, Video::class.java)

            val list: ArrayList<Video> = APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(it, type, resourceType = "Video") as ArrayList<Video>? ?: ArrayList()
            val newList = ArrayList<Video>()

            for (item in list) {
                if (item.content?.status == ContentConstants.ContentStatus.PUBLISHED.toString())
                    newList.add(item)
            }

            // The status filter has already dropped items with null content. The rest sort by
            // order ascending with null orders first, then by headline, so orders 2, null, 1
            // become null, 1, 2.
            newList.sortedWith(compareBy<Video> { it.content?.order }.thenBy { it.headline })
        }
    }
}
