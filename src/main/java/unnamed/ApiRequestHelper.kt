/*
 * Each builder here ends in one of three shapes: the entity string unchanged, "entity/id", or the
 * entity with a query added through buildUrl. The many aliases differ only in name. buildPagedUrl
 * is the one place that looks at the URL itself, to choose the paging parameter names.
 */
package unnamed

import android.net.Uri

/**
 * Builds request URLs. Main-API URLs are relative entity paths ("news?_page=1&_perpage=20"), which
 * APIRequestRx puts after APIConnection.getAPIURL(); absolute URLs (the portfolio WordPress API)
 * pass through with their query appended. Paging is "_page"/"_perpage" on the main API and
 * WordPress' "page"/"per_page" on absolute URLs; a limit of 0 or less asks for the whole list.
 */
object ApiRequestHelper {

    @JvmStatic
    val instance: ApiRequestHelper
        get() = this

    /**
     * "_embed" is set to 1 by buildListUrl; "post" and "file" are the relative entity paths used
     * by the post and upload builders.
     */
    private const val EMBED = "_embed"
    private const val POST = "post"
    private const val FILE = "file"

    /** Appends the query to the url, after "&" when the url already has a query. */
    @JvmStatic
    fun buildUrl(url: String, params: Map<String, String>? = null): String {
        // A null or empty map returns the URL untouched, so no trailing "?" is added.
        if (params.isNullOrEmpty()) return url
        // Uri.encode percent-escapes keys and values in the map's iteration order; for example {q:
        // "a b", _page: "2"} gives q=a%20b&_page=2.
        val query = params.entries.joinToString("&") { Uri.encode(it.key) + "=" + Uri.encode(it.value) }
        // A "?" anywhere in the URL switches to "&": "news?x=1" plus {_page: 2} gives
        // "news?x=1&_page=2".
        return url + (if (url.contains("?")) "&" else "?") + query
    }

    @JvmStatic
    fun buildPagedUrl(url: String, page: Int, limit: Int, params: Map<String, String>? = null): String {
        // Caller params go in first and paging keys last, and LinkedHashMap keeps that order. A
        // caller-supplied key with the same paging name is overwritten.
        val query = LinkedHashMap<String, String>()
        params?.let { query.putAll(it) }
        // If the limit is 0 or less, no paging keys are added; with no params either, the URL
        // comes back unchanged.
        if (limit > 0) {
            val absolute = url.startsWith("http://") || url.startsWith("https://")
            // A URL counts as absolute only with an http or https scheme. For example, ("post", 2,
            // 20) gives post?_page=2&_perpage=20, while an https URL gets ?page=2&per_page=20.
            query[if (absolute) "page" else "_page"] = page.toString()
            query[if (absolute) "per_page" else "_perpage"] = limit.toString()
        }
        return buildUrl(url, query)
    }

    /** WordPress list paging; a null page leaves the url as it is. */
    fun withPaging(url: String, page: Int?): String =
        if (page == null) url else buildUrl(url, mapOf(Pair("page", page.toString())))

    /**
     * The id is inserted unencoded; a null id produces "entity/null".
     */
    fun buildItemUrl(entity: String, id: String?): String = "$entity/$id"

    fun buildGetUrl(entity: String, parameter: Map<String, String>? = null) = buildUrl(entity, parameter)
    fun buildPostUrl(entity: String) = entity
    fun buildPath(entity: String) = entity
    fun buildPathWithQuery(entity: String, queryParams: Map<String, String>? = null) = buildUrl(entity, queryParams)
    fun buildUrlWithQuery(entity: String, queryParameters: Map<String, String>? = null) = buildUrl(entity, queryParameters)
    fun buildUrlWithParams(entity: String, params: Map<String, String>? = null) = buildUrl(entity, params)
    fun buildEntityUrl(entity: String, params: Map<String, String>? = null) = buildUrl(entity, params)
    fun buildProjectUrl(entity: String, params: Map<String, String>? = null) = buildUrl(entity, params)
    fun buildKeyFactUrl(entity: String, params: Map<String, String>? = null) = buildUrl(entity, params)
    fun buildStatusUrl(entity: String, id: String?) = buildItemUrl(entity, id)
    /**
     * For example, buildListUrl("news") gives news?_embed=1.
     */
    fun buildListUrl(entity: String) = buildUrl(entity, mapOf(Pair(EMBED, "1")))

    fun createUrl(url: String, parameters: Map<String, String>? = null) = buildUrl(url, parameters)
    fun createQueryUrl(entity: String, parameters: Map<String, String>? = null) = buildUrl(entity, parameters)
    fun byId(entity: String, id: String?) = buildItemUrl(entity, id)
    fun withFilters(entity: String, filters: Map<String, String>? = null) = buildUrl(entity, filters)
    fun withFieldFilters(entity: String, filters: Map<String, String>? = null) = buildUrl(entity, filters)
    fun campaignUrl(entity: String) = buildListUrl(entity)
    fun campaignNewsUrl(entity: String) = buildListUrl(entity)

    fun getPostMethodURL(entity: String) = entity
    fun getGetMethodURL(entity: String, id: String?) = buildItemUrl(entity, id)
    fun getDeleteMethodURL(entity: String, id: String?) = buildItemUrl(entity, id)
    fun getListMethodURL(entity: String, params: Map<String, String>? = null) = buildUrl(entity, params)
    fun getQueryMethodURL(entity: String, params: Map<String, String>? = null) = buildUrl(entity, params)

    fun getQuizUrl(entity: String, id: String?) = buildItemUrl(entity, id)
    fun getQuizListUrl(entity: String) = entity
    fun getUserQuizUrl(entity: String) = entity
    fun getQuizLeaderboardUrl(entityName: String, idLeaderBoard: String?) = buildItemUrl(entityName, idLeaderBoard)
    fun getQuizLeaderboardListUrl(entity: String) = entity
    fun getProjectListUrl(entity: String) = buildListUrl(entity)

    /**
     * Because POST is relative, getPostListUrl(1, 20) gives post?_page=1&_perpage=20.
     */
    fun getPostListUrl(page: Int, perPage: Int, searchFilter: Map<String, String>? = null) =
        buildPagedUrl(POST, page, perPage, searchFilter)
    fun getPostDetailUrl(id: String?) = buildItemUrl(POST, id)
    fun getPostUrlById(id: String?) = buildItemUrl(POST, id)
    fun getNewPostUrl() = POST
    fun getIdeaUploadUrl() = FILE
    /**
     * Produces file?_defaultimage=1.
     */
    fun getDefaultImageUrl() = buildUrl(FILE, mapOf(Pair("_defaultimage", "1")))
}
