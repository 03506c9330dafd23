/*
 * Fetches a paged list of FileCompany entries from the "filecompany" endpoint, optionally narrowed
 * to one section, and returns it sorted. All three public overloads route into the private one
 * with section set to null or given, and the map and paging defaults filled in. That method builds
 * the paged URL, requests it as a Single, unpacks the embedded "FileCompany" array and orders it
 * by order and then by name.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.FileCompany
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

class FileCompanyRepository {

    private fun getFileCompanyList(section: String?, reqParams: HashMap<String, String>?, page: Int = 1, limit: Int = 50): Single<List<FileCompany>> {
        val apiService = APIRequestRx()
        // When the caller passes a map, this is the same map object, so a section value is written
        // into the caller's map too.
        val parameters = reqParams ?: HashMap()

        if (section != null) {
            parameters.put("section", section)
        }

        return apiService.getRequestSingle(ApiRequestHelper.buildPagedUrl("filecompany", page, limit, parameters))
                .map {
                    val listType = Types.newParameterizedType(ArrayList::class.java, FileCompany::class.java)
                    val r = (APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(it, listType, "FileCompany") as ArrayList<FileCompany>?)
                    (r
                            ?: arrayListOf<FileCompany>()).sortedWith(compareBy({ it.order }, { it.name }))
                }
    }

    fun getFileCompanyList(reqParams: HashMap<String, String>?, page: Int = 1, limit: Int = 50): Single<List<FileCompany>> {
        return this.getFileCompanyList(null, reqParams, page, limit)
    }

    fun getFileCompanyList(): Single<List<FileCompany>> {
        return this.getFileCompanyList(null, null)
    }

    fun getFileCompanyList(section: String?): Single<List<FileCompany>> {
        return this.getFileCompanyList(section, null)
    }

}
