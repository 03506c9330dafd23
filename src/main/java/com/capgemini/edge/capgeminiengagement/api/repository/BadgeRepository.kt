/*
 * Looks up badges by code through a GET on the "badge" endpoint with a "code" parameter and maps
 * the parsed list to its first badge.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Badge
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.util.HashMap
import java.util.List
import unnamed.ApiRequestHelper

class BadgeRepository {
    fun getBadgeByCode(code: String): Single<Badge?> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.buildGetUrl("badge", parameter = hashMapOf("code" to code))).map {
            // Get list of badges from JSON
            val listType: ParameterizedType = Types.newParameterizedType(List::class.java, Badge::class.java)
            // List here is java.util.List, as imported above. Both a null parse result and an
            // empty list lead to a null badge.
            val badgeList = APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(it, listType, "Badge") as List<Badge>? // Cast to `List<Badge>`

            // Return first badge or null
            badgeList?.let { it1 -> it1.firstOrNull() }
        }
    }
}
