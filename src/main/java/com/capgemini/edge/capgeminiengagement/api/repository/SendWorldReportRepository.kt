/*
 * Posts a SendWorldReportEntity to the "sendcollateral" URL built by ApiRequestHelper, so the
 * endpoint name differs from the entity name, and returns the raw reply as a Single<String>.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.SendWorldReportEntity
import unnamed.ApiRequestHelper

class SendWorldReportRepository {

    fun sendWorldReport(sendWorldReportEntity: SendWorldReportEntity): Single<String> {
        return APIRequestRx().postObjectSingle(ApiRequestHelper.getPostMethodURL("sendcollateral"),
                sendWorldReportEntity)
    }

}
