/*
 * Loads static content of one type from the "staticcontent" query URL, reads the embedded
 * "StaticContent" array and returns it sorted by order.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.StaticContent
import com.capgemini.edge.capgeminiengagement.helpers.StaticContentType
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

/*
    Static Content Repository
 */

class StaticContentRepository{

    /*It returns a List of Static Content items, sorted by order
    @param staticContentType: the type of content to grab
     */
    fun getStaticContentList(staticContentType: StaticContentType): Single<List<StaticContent>>{
        val params= HashMap<String, String>()

            // The type is sent as its toString() value under the "contentType" key.
            params["contentType"] = staticContentType.toString()

        return  APIRequestRx().getRequestSingle(ApiRequestHelper.getQueryMethodURL("staticcontent", params))
                .map{
                    var arrayType = Types.newParameterizedType(ArrayList::class.java,
                        StaticContent::class.java)
                // A null parse result becomes an empty list, so the sort below never sees null.
                var result: List<StaticContent> =  (APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(
                        it, arrayType, "StaticContent"
                ) as ArrayList<StaticContent>?) ?: ArrayList()

                    // sortedBy is stable, so items with equal order keep the server's order; for
                    // example, orders 3, 1, 3 come out as 1, 3, 3.
                    result = result.sortedBy { it.order }
                    return@map result
                }

    }

}
