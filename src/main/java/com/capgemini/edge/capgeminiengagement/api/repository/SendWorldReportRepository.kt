package com.capgemini.edge.capgeminiengagement.api.repository

import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.SendWorldReportEntity
import unnamed.ApiRequestHelper
import unnamed.CampaignZip

class SendWorldReportRepository {

    fun sendWorldReport(sendWorldReportEntity: SendWorldReportEntity): CampaignZip<String> {
        // The endpoint name is "sendcollateral", so the world report is posted under that
        // resource.
        return APIRequestRx().postObjectSingle(ApiRequestHelper.getPostMethodURL("sendcollateral"),
                sendWorldReportEntity)
    }

}
