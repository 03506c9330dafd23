/*
 * Holds one file-company record, read and written field by field by FileCompanyJsonAdapter; every
 * property starts at an empty string or 0, and that adapter keeps these defaults for keys the JSON
 * lacks.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class FileCompany : APIEntity(), Serializable  {
    companion object{
        const val entityName = "filecompany"
    }

    var encrypted: Int = 0
    var order: Int = 0
    var size: Int = 0
    var idFileCompany: String = ""
    var idSettingCompany: String = ""
    var idCompany: String = ""
    var idFile: String = ""
    var idAdmin: String = ""
    var orgName: String = ""
    var name: String = ""
    var section: String = ""
    var type: String = ""
    var createdAt: String = ""
    var idImage: String = ""
    var fileDescription: String = ""
}
