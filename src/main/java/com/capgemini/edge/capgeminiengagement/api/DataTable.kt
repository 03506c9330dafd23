/*
 * Describes one data table record as six string fields, each defaulting to empty string and kept
 * at that value by DataTableJsonAdapter when its key is missing.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class DataTable : APIEntity(), Serializable {

    companion object {
        const val entityName = "datatable"
    }

    @FallbackEmptyString
    var idDataTable: String = ""
    @FallbackEmptyString
    var idSettingCompany: String = ""
    @FallbackEmptyString
    var idContent: String = ""
    @FallbackEmptyString
    var code: String = ""
    @FallbackEmptyString
    var columnWidths: String = ""
    @FallbackEmptyString
    var html: String = ""
}
