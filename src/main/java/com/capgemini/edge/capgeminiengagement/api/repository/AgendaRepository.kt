/*
 * Loads agenda entries through reactive GET requests on the "agenda" endpoint: one entry by its
 * id, or a list narrowed by optional query parameters and a time zone value. List responses go
 * through parseList, and each fetched list is also stored on the UserInfo singleton.
 * clearAgendaCache drops cached responses for the endpoint within a start and end date range.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import android.annotation.SuppressLint
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequest
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Agenda
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.util.ArrayList
import java.util.HashMap
import unnamed.ApiRequestHelper

class AgendaRepository {
    private val elementName = "Agenda"
    private val idAgendaEntryParam = "idAgendaEntry"

    /**
     * Reads the array under the "Agenda" element. A null parse result becomes an empty list rather
     * than an error.
     */
    private fun parseList(data: String): List<Agenda> {
        val listType: ParameterizedType = Types.newParameterizedType(ArrayList::class.java, Agenda::class.java)

        @Suppress("UNCHECKED_CAST")
        return APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(data, listType, elementName) as List<Agenda>? ?: ArrayList()
    }

    fun clearAgendaCache(starDate: String?, endDate: String?) {
        APIRequest().clearCacheForUrl("agenda", starDate, endDate)
    }

    fun getAgenda(idAgenda: String) = APIRequestRx()
            .getRequestSingle(
                    ApiRequestHelper.buildGetUrl("agenda", parameter = hashMapOf(idAgendaEntryParam to idAgenda))).map {
                // If the element is absent, the cast of null to a non-null Agenda throws inside
                // map, so the Single emits an error.
                APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<Any>(it, Agenda::class.java, elementName) as Agenda
            }

    /**
     * Delegates with null parameters, which the three-argument overload turns into an empty
     * parameter map.
     */
    @SuppressLint("CheckResult")
    fun getAgendaList(): Single<List<Agenda>> = getAgendaList(null)

    /**
     * Supplies -1 as the time zone. The three-argument overload also maps a null time zone to -1.
     */
    @SuppressLint("CheckResult")
    fun getAgendaList(queryParam: HashMap<String, String>? = null): Single<List<Agenda>> = getAgendaList(queryParam, -1L)

    @SuppressLint("CheckResult")
    fun getAgendaList(queryParam: HashMap<String, String>? = null, timeZone: Long? = null): Single<List<Agenda>> = APIRequestRx()
            .getRequestSingle(ApiRequestHelper.buildGetUrl("agenda", parameter = queryParam ?: HashMap()), timeZone = timeZone?: -1).map { data  ->
                val list = parseList(data)
                // Each successful list fetch overwrites the agenda held by UserInfo, even when the
                // list is empty.
                UserInfo.getInstance().agenda = list
                list
            }
}
