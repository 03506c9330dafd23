/*
 * Records that the current user accessed a piece of content. It posts a `UserAccessContent`, built
 * from the signed-in user's id and the given id, to `useraccesscontent` and emits the raw response
 * string.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.UserAccessContent
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import unnamed.ApiRequestHelper

class UserAccessContentRepository {

    fun save(idUserAccessContent: String): Single<String> {

        val userAccessContent = UserAccessContent()

        val user = UserInfo.getInstance()

        // Requires `UserInfo.getInstance()` to be non-null. The passed id is stored as
        // `idContent`.
        userAccessContent.idUser = user!!.getUser().idUser
        userAccessContent.idContent = idUserAccessContent

        return APIRequestRx().postObjectSingle(ApiRequestHelper.createUrl("useraccesscontent"), userAccessContent)
    }


}
