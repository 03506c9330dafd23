/*
 * Wraps the team member endpoints as RxJava Singles that fetch JSON, decode it and, where needed,
 * sort or filter the results on the client. Most reads build a URL from the shared `url` base or
 * from `buildUrl`, call `APIRequestRx`, and pass the body through `parseResponse`, which turns a
 * missing list into an empty one. The single-member and id-list lookups both go through
 * `getTeamMemberRequest`. The full-list variants all go through the private `getTeamMemberList`,
 * which sorts the list and then drops members using the hidden flag and the setting company id.
 * Writes post a reaction and decode a `SimpleResult`.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import android.net.Uri
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.SendTeamMemberReaction
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.TeamMember
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.TeamMemberRelatedContent
import com.capgemini.edge.capgeminiengagement.api.TeamMemberRelatedContentContainer
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.util.Collections
import unnamed.ApiRequestHelper

class TeamMemberRepository {

    /**
     * Base path that the lookup methods extend by appending further "&name=value" pairs to it.
     */
    private val url = "teammember?_embed=1"

    /**
     * Builds the paged search URL: optional parameters are added only when non-null and non-empty,
     * while page and per-page are always added, and the embed and name-sort flags come last.
     */
    private fun buildUrl(perPage: String, idEngagement: String?, page: String, query: String?, fields: String?): String {
        var url = "teammember"

        var queryKey = "_queryName"
        // When the company setting is on, the search text is sent as `_query` instead of
        // `_queryName`.
        if (SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.TEAMMEMBERSEARCHALLFIELDS.toString()))
            queryKey = "_query"

        val uriBuilder = Uri.parse("").buildUpon()
        if (idEngagement != null && idEngagement.isNotEmpty()) {
            uriBuilder.appendQueryParameter("_idEngagement", idEngagement)
        }

        if (query != null && query != "") {
            uriBuilder.appendQueryParameter(queryKey, query)
        }

        if (fields != null && fields != "") {
            uriBuilder.appendQueryParameter("_fields", fields)
        }

        uriBuilder.appendQueryParameter("_page", page)
        uriBuilder.appendQueryParameter("_perpage", perPage)
        url += uriBuilder.build().toString() + "&_embed=1&_sort=name"

        return url
    }

    /**
     * `numberOfItems` becomes the `_perpage` value. The decoded list is emitted as it arrives,
     * with no client-side sorting or filtering.
     */
    fun createRequestForTeamMembers(numberOfItems: Int, idEngagement: String?, page: String, query: String?, fields: String?): Single<ArrayList<TeamMemberCustom>> {
        val url = buildUrl(numberOfItems.toString(), idEngagement, page, query, fields)
        val request = APIRequestRx().getRequestSingle(url)
        return request.map { its ->
            parseResponse(its)
        }
    }

    /**
     * Returns the team member with the given id, or null if none is found
     */
    fun getTeamMember(idTeamMember: String): Single<TeamMemberCustom?> {
        // The id-list request filters the response down to this id, so `firstOrNull` yields null
        // when the server returns no matching member.
        return getTeamMembersListByIdTeamMembers(listOf(idTeamMember)).map { its ->
            its.firstOrNull()
        }
    }

    /**
     * Returns the team member of the given user, or null unless exactly one matches
     */
    fun getTeamMemberByIdUser(idUser: String): Single<TeamMemberCustom?> {
        val url = "${this.url}&idUser=" + idUser
        return APIRequestRx().getRequestSingle(url, 0).map { its ->
            val list = parseResponse(its)
            // Two or more matches also give null, not the first match.
            if (list.size == 1) list.first()
            else null
        }
    }

    /**
     * Returns the team member list
     */
    fun getTeamMemberList(): Single<List<TeamMemberCustom>> {
        return getTeamMemberList(null, false, null)
    }

    fun getTeamMemberListAndOmitHidden(): Single<List<TeamMemberCustom>> {
        return getTeamMemberList(null, true, null)
    }

    fun getTeamMemberListAndOmitHidden(map: HashMap<String, String>? = null): Single<List<TeamMemberCustom>> {
        return getTeamMemberList(null, true, map)
    }

    fun getTeamMemberListWithSetting(idSettingCompany: String?): Single<List<TeamMemberCustom>> {
        // Only this variant delivers its result on the Android main thread. The other list methods
        // leave the scheduler to the caller.
        return getTeamMemberList(idSettingCompany, false).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetches the base URL with the extra parameters, sorts unless `_sort` was sent, then filters.
     * For example, with idSettingCompany "s1", a published member whose settings hold only "s2" is
     * dropped. An unpublished member is kept either way, and hidden members go only when
     * omitHidden is true.
     */
    private fun getTeamMemberList(idSettingCompany: String? = null, omitHidden: Boolean = false, parameters: HashMap<String, String>? = null): Single<List<TeamMemberCustom>> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.createUrl(url, parameters = parameters))
                .map { its ->
                    val list = parseResponse(its)
                    // the server's order is kept when a sort parameter was sent
                    if (parameters == null || !parameters.containsKey("_sort")) {
                        // Sorts in place with the member comparator before filtering, so the
                        // filtered list keeps that order.
                        Collections.sort(list, TeamMemberCustom.TeamMemberCustomComparator())
                    }
                    list.filter { member ->
                        if (omitHidden && member.isHiddenFromTeamMembers) {
                            false
                        } else if (member.content?.status == ContentConstants.ContentStatus.PUBLISHED.toString() && idSettingCompany != null) {
                            // published members are only kept when linked to the given setting company
                            member.relatedContent?.settings?.any { it.idSettingCompany == idSettingCompany } == true
                        } else {
                            true
                        }
                    }
                }
    }

    /**
     * Returns the related content of a team member
     */
    fun getTeamMemberRelatedContent(member: TeamMember): Single<TeamMemberRelatedContent?> {
        // Requires a non-null `idTeamMember`; a null id throws here, before any request is made.
        return getTeamMemberRelatedContent(member.idTeamMember!!)
    }

    fun getTeamMemberRelatedContent(idTeamMember: String): Single<TeamMemberRelatedContent?> {
        return APIRequestRx().getRequestSingle("teammemberrelatedcontent/" + idTeamMember)
                .map { its ->
                    val obj = APIEntityAdapterFactory.getItemFromJsonObject(its, TeamMemberRelatedContentContainer::class.java)
                    // Null when the body cannot be decoded into the container or the container
                    // holds no related content.
                    obj?.teamMemberRelatedContent
                }
    }

    /**
     * Fetches `url` and keeps only members whose id is in `ids`; an empty `ids` list keeps
     * everything. For example, ids [a, b] against a response of [a, c] gives [a].
     */
    fun getTeamMemberRequest(ids: List<String>, url: String): Single<List<TeamMemberCustom>> {
        return APIRequestRx().getRequestSingle(url).map { its ->
            var items: List<TeamMemberCustom> = parseResponse(its)

            if(ids.isNotEmpty()) {
                items = items.filter { it -> ids.any { a -> a == it.idTeamMember } }
            }

            items
        }
    }

    companion object {
        private val DATA_REFRESH_INTERVAL_FOR_TEAM_MEMBER = 0
    }

    fun getTeamMembersListByIdTeamMembers(idTeamMembers: List<String>): Single<List<TeamMemberCustom>> {
        // The ids are joined with commas into one `_ids` value, and the same ids are then filtered
        // again on the client.
        val url = "${this.url}&_ids=" + idTeamMembers.joinToString(",")
        return getTeamMemberRequest(idTeamMembers, url)
    }

    fun getTeamMembersListByIdContents(idContents: List<String>?): Single<List<TeamMemberCustom>> {
        val url = "${this.url}&idContent=in," + if (idContents != null) idContents.joinToString(",") else null
        // Passes an empty id list, so the server's answer to the `idContent=in,` filter is
        // returned unfiltered.
        return getTeamMemberRequest(ArrayList<String>(), url)
    }

    fun sendTeamMemberReaction(sendTeamMemberReaction: SendTeamMemberReaction): Single<SimpleResult> {
        val rq = APIRequestRx()
        // Posts the reaction object and decodes the response body as a `SimpleResult`.
        return rq.postObjectSingle(ApiRequestHelper.createUrl("teammemberreaction"), sendTeamMemberReaction).map { s ->
            APIEntityAdapterFactory.getItemFromJsonObject(s, SimpleResult::class.java) }
    }

    private fun parseResponse(json: String): ArrayList<TeamMemberCustom> {
        val parameterizedType: ParameterizedType = Types.newParameterizedType(ArrayList::class.java, TeamMemberCustom::class.java)
        // Reads the embedded "TeamMember" collection as a list of `TeamMemberCustom`. A null
        // result is replaced below, so callers always get a list, possibly empty.
        val list = APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(json, parameterizedType, "TeamMember") as ArrayList<TeamMemberCustom>?
        return list ?: ArrayList<TeamMemberCustom>()
    }
}
