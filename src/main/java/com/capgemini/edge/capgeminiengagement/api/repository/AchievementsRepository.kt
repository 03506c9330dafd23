/*
 * Fetches the achievement list as a reactive Single. The GET response is parsed from its embedded
 * "Achievement" element into a list, which is then sorted by each entry's content order.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Achievement
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.util.ArrayList
import unnamed.ApiRequestHelper

class AchievementsRepository {
    fun getAchievementList() = APIRequestRx()
        .getRequestSingle(ApiRequestHelper.buildGetUrl("achievement")).map {
            // Parse list
            val listType: ParameterizedType = Types.newParameterizedType(ArrayList::class.java, Achievement::class.java)
            // A missing element gives null, which becomes an empty list below. sortedBy puts
            // entries whose content or order is null first.
            val adapterAchievement: Any? = APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(it, listType, "Achievement")

            // Convert `Any` object to typed list
            @Suppress("UNCHECKED_CAST")
            adapterAchievement as ArrayList<Achievement>?

            // Sort list and return
            (adapterAchievement ?: ArrayList<Achievement>()).sortedBy { it?.content?.order }
        }
}
