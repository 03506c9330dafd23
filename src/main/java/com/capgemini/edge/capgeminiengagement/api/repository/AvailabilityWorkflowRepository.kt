/*
 * Posts a user's availability request data to the entity endpoint the caller names and maps the
 * reply to a single AvailabilityResourcesStatus.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.AvailabilityRequestUserData
import com.capgemini.edge.capgeminiengagement.api.AvailabilityResourcesStatus
import unnamed.ApiRequestHelper

class AvailabilityWorkflowRepository {

    companion object {
        const val entityName = "availabilityrequest"
    }

    /**
     * The entityName parameter shadows the companion constant, so callers must pass the endpoint
     * name, for example the constant itself.
     */
    fun requestForAvailableResources(userData: AvailabilityRequestUserData, entityName: String) =
            APIRequestRx().postObjectSingle(ApiRequestHelper.buildPostUrl(entityName), userData).map {
                APIEntityAdapterFactory.getItemFromJsonObject(it, AvailabilityResourcesStatus::class.java)
            }
}
