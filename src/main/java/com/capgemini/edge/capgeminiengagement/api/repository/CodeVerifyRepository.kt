/*
 * Posts a code to the codevalidate path and maps the JSON reply to a CodeVerifyResponse through
 * APIEntityAdapterFactory. Each call builds a new APIRequestRx, so calls share no state.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.CodeVerify
import com.capgemini.edge.capgeminiengagement.api.CodeVerifyResponse
import unnamed.ApiRequestHelper

class CodeVerifyRepository {
    fun verifyCode(codeVerify: CodeVerify) =
        APIRequestRx()
            .postObjectSingle(ApiRequestHelper.buildPath("codevalidate"), codeVerify)
            .map {
                APIEntityAdapterFactory.getItemFromJsonObject(it, CodeVerifyResponse::class.java)
            }
}
