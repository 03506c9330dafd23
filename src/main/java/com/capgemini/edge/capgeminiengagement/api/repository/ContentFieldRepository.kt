/*
 * Fetches the field values attached to one content item and emits them as the list held in a
 * parsed container.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.ContentFieldValueListContainer
import unnamed.ApiRequestHelper

class ContentFieldRepository {

    companion object {
        private const val entityName = "contentfieldvalue"
    }

    fun getContentFieldValuesByIdContent(idContent: String) =
        APIRequestRx()
            .getRequestSingle(
                ApiRequestHelper.withFieldFilters(entityName, hashMapOf("idContent" to idContent)), 0L)
            .map { APIEntityAdapterFactory.getItemFromEmbeddedJsonObject(it, ContentFieldValueListContainer::class.java)?.list }
}
