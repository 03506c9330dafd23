/*
 * Saves a team member profile by posting a MyProfile to the "saveteammemberprofile" URL. It then
 * parses the reply back into a MyProfile, so callers get the object built from the response rather
 * than the one they sent.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.MyProfile
import unnamed.ApiRequestHelper

class MyProfileRepository {

    fun postRequestMyProfile(myProfile: MyProfile): Single<MyProfile> {
        val apiService = APIRequestRx()
        val url = ApiRequestHelper.buildUrl("saveteammemberprofile")
        return apiService.postObjectSingle(url = url, item = myProfile)
                .map {
                    APIEntityAdapterFactory.getItemFromJsonObject(it, MyProfile::class.java)
                }

    }
}
