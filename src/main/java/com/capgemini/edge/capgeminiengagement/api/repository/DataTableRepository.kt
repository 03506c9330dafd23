/*
 * Lists the data tables for one company setting and can also ask the server for HTML. The reply's
 * embedded DataTable array is parsed into a List.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.DataTable
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

class DataTableRepository {

    fun listDataTableByIdSettingCompany(idSettingCompany: String, getHtml: Boolean) =
        APIRequestRx()
            .getRequestSingle(
                ApiRequestHelper.buildPathWithQuery("datatable",
                    queryParams = hashMapOf("idSettingCompany" to idSettingCompany).apply { if (getHtml) this["_html"] = "1" }))
            .map { APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<List<DataTable>?>(
                it, Types.newParameterizedType(ArrayList::class.java, DataTable::class.java), "DataTable") }
}
