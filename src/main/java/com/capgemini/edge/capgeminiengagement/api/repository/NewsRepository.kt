/*
 * Reads news from the "news" endpoint, either as a filtered paged list or as a single item by id.
 * The list path unpacks the embedded "News" array, or uses an empty list when it is missing, and
 * keeps only items whose content status is PUBLISHED or PREVIEW.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.News
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

class NewsRepository {

    /**
     * Uses an empty parameter map with the defaults page 1 and limit 0.
     */
    fun getNewsList(): Single<List<News>> {
        val parameters = hashMapOf<String, String>()
        return this.getNewsList(parameters)
    }

    fun getNewsList(parameters: HashMap<String, String>, page: Int = 1, limit: Int = 0): Single<List<News>> {
        val apiService = APIRequestRx()
        return apiService.getRequestSingle(ApiRequestHelper.buildPagedUrl("news", page, limit, parameters))
                .map {
                    val listType = Types.newParameterizedType(ArrayList::class.java, News::class.java)
                    val list = (APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(it, listType, "News") as ArrayList<News>?) ?: arrayListOf()
                    // An item with null content has a null status, which equals neither string, so
                    // it is dropped.
                    list.filter { (it.content?.status == ContentConstants.ContentStatus.PUBLISHED.toString())
                            ||(it.content?.status == ContentConstants.ContentStatus.PREVIEW.toString())}
                }
    }

    fun getNews(idNews:String): Single<News> {
        val apiService = APIRequestRx()
        return apiService.getRequestSingle(ApiRequestHelper.buildItemUrl("news", idNews))
                .map {
                    APIEntityAdapterFactory.getItemFromJsonObject(it, News::class.java)
                }
    }

}
