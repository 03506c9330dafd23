/*
 * Fetches Solution entities, either one by id or a list filtered by content type. The list is
 * sorted by highlight section, and only published items are kept. When no type is given, the list
 * call falls back to the SECTION_SOLUTIONSFORYOU company setting.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.Solution
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

class SolutionRepository {

    /**
     * GET Solution Entity
     */
    fun getSolution(idSolution : String?) : Single<Solution> {
        return  APIRequestRx().getRequestSingle(ApiRequestHelper.getGetMethodURL("solution", idSolution))
                .map{
                    APIEntityAdapterFactory.getItemFromJsonObject(it, Solution::class.java)
                }
    }

    /**
     * GET Solutions Entity List
     */
    fun getSolutionList() : Single<List<Solution>>{
        // Same as passing null, which triggers the setting fallback below.
        return  getSolutionList(null)
    }


    fun getSolutionList(idContentType: String?) : Single<List<Solution>>{

        val apiRequestRx = APIRequestRx()
        val params=HashMap<String, String>()
        var idContentTypeSuper = idContentType
        // A null or blank type falls back to the setting's idSettingCompany, or to "" when that
        // setting is missing, so the parameter is always sent, possibly empty.
        if(idContentType == null || idContentType.isBlank()) {
            idContentTypeSuper =
                    SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.Sections.SECTION_SOLUTIONSFORYOU.toString())?.idSettingCompany ?: ""
        }
        idContentTypeSuper?.let {
            params.put("Content_idType_idContent", it)
        }

        return  apiRequestRx.getRequestSingle(ApiRequestHelper.getListMethodURL("solution", params))
                .map{
                    var arrayType = Types.newParameterizedType(ArrayList::class.java,
                            Solution::class.java)
                    var result: List<Solution> = (APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(
                            it, arrayType, "Solution"
                    ) as ArrayList<Solution>?) ?: ArrayList()
                    // sortedBy is stable and puts a null highlightSection first; for example,
                    // sections 2, null, 1 come out as null, 1, 2.
                    result = result.sortedBy { it.content?.highlightSection }
                    var resultFilter = ArrayList<Solution>()
                    result.forEach {
                        // Filtering after sorting keeps the sorted order; any item whose status
                        // differs from PUBLISHED, including one with null content, is dropped.
                        if (it.content?.status == ContentConstants.ContentStatus.PUBLISHED.toString()) {
                            resultFilter.add(it)
                        }
                    }
                    return@map resultFilter
                }
    }

}
