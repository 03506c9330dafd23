/*
 * Posts a SendEmail body to the "sendemail" URL built by ApiRequestHelper and returns the server
 * reply as a Single<String>.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.SendEmail
import unnamed.ApiRequestHelper

class SendEmailRepository {

    fun sendEmail(sendEmail: SendEmail): Single<String> {
        return APIRequestRx().postObjectSingle(ApiRequestHelper.getPostMethodURL("sendemail"), sendEmail)
    }

}
