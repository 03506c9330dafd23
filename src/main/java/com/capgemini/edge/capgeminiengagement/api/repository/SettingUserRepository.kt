/*
 * Saves and deletes SettingUser records on the "settinguser" endpoint, building every URL through
 * ApiRequestHelper; both save paths parse the reply string back into SettingUser objects.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.SettingUser
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

class SettingUserRepository {

    fun saveSettingUser(settingUser: SettingUser): Single<SettingUser> {
        return APIRequestRx().postObjectSingle(ApiRequestHelper.getPostMethodURL("settinguser"), settingUser)
                .map {
                    // The reply string is parsed as a single SettingUser, so subscribers get the
                    // parsed reply and not the argument object.
                    APIEntityAdapterFactory.getItemFromJsonObject(it, SettingUser::class.java)
                }
    }

    fun deleteSettingUserByIdSettingUser(idSettingUser: String): Single<String> {
        return APIRequestRx().deleteRequestSingle(ApiRequestHelper.getDeleteMethodURL("settinguser",
                idSettingUser))
    }

    /**
     * Batch save: the whole list goes in one post to the same URL as the single save, and the
     * reply is read from its embedded "SettingUser" array.
     */
    fun saveSettingsUser(settingUserList: ArrayList<SettingUser>): Single<ArrayList<SettingUser>> {
        return APIRequestRx().postList(
                ApiRequestHelper.getPostMethodURL("settinguser"), settingUserList, SettingUser::class.java)
                .map {
                    var arrayType = Types.newParameterizedType(ArrayList::class.java,
                            SettingUser::class.java)
                    // A null parse result becomes an empty list.
                    APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(
                            it, arrayType, "SettingUser"
                    ) as ArrayList<SettingUser>? ?: ArrayList()
                }
    }

}
