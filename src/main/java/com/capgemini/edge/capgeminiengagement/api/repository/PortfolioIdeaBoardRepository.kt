/*
 * Wraps the idea-board HTTP endpoints in RxJava types for the rest of the app. Each method builds
 * a URL from ApiEndpoints, sometimes adding query parameters through ApiRequestHelper, and sends
 * it through a new APIRequestRx instance, so calls share no state and can be made in any order.
 * Read methods turn the response text into entity lists with APIEntityAdapterFactory, while the
 * post methods hand back the raw response string. Only the two uploads pick the io scheduler, and
 * only postIdea and the uploads switch to the Android main thread; every other method leaves
 * threading to the subscriber. The content history is the one synchronous read, parsed from
 * built-in JSON text.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.graphics.Bitmap
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.ContentHistory
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardChallenge
import com.capgemini.edge.capgeminiengagement.api.IdeaFile
import com.capgemini.edge.capgeminiengagement.api.PortfolioComment
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaBoardContentFieldWrapper
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaCategory
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaContentField
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaFileResponse
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaImage
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaLocation
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaSearch
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaVote
import com.capgemini.edge.capgeminiengagement.api.PortfolioLikeCommentRequest
import com.capgemini.edge.capgeminiengagement.api.PortfolioNewIdeaRequestWrapper
import com.capgemini.edge.capgeminiengagement.api.PortfolioSaveCommentRequest
import unnamed.ApiRequestHelper
import io.reactivex.Maybe
import io.reactivex.Single
import unnamed.ApiEndpoints
import unnamed.ImageUtils

/**
 * Portfolio Ideaboard Repository
 * Repository for handling requests and responses with ideaboard endpoints
 */
class PortfolioIdeaBoardRepository {

    /**
     * The default empty map lets callers fetch every category without filters, and any entries are
     * added to the category URL by buildUrl.
     */
    fun getCategories(parameters: HashMap<String, String> = HashMap()): Single<List<PortfolioIdeaCategory>> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.buildUrl(ApiEndpoints.getIdeaboardCategoriesUrl(), params = parameters))
            .map { APIEntityAdapterFactory.parseList(it, PortfolioIdeaCategory::class.java) }
    }

    /**
     * The challenge URL is used exactly as ApiEndpoints returns it, so this call takes no filter
     * parameters.
     */
    fun getChallenges(): Single<List<IdeaBoardChallenge>> {
        return APIRequestRx().getRequestSingle(ApiEndpoints.getIdeaboardChallengeUrl())
            .map { APIEntityAdapterFactory.parseList(it, IdeaBoardChallenge::class.java) }
    }

    /**
     * The idea id goes into the URL path itself rather than into a query map, so each call fetches
     * the comments of a single idea.
     */
    fun getCommentList(ideaId: Int): Single<List<PortfolioComment>> {
        return APIRequestRx().getRequestSingle(ApiEndpoints.getIdeaboardCommentUrl(ideaId))
            .map { APIEntityAdapterFactory.parseList(it, PortfolioComment::class.java) }
    }

    /**
     * The fields sit inside a wrapper object. If the wrapper cannot be read the result is an empty
     * list, so the Single succeeds rather than failing.
     */
    fun getContentField(id: Int): Single<List<PortfolioIdeaContentField>?> {
        return APIRequestRx().getRequestSingle(ApiEndpoints.getIdeaboardFieldUrl(id))
            .map {
                // The elvis covers the whole chain, so an empty list replaces the fields whether
                // the wrapper is null or the fields value itself is null.
                APIEntityAdapterFactory.getItemFromJsonObject(it, PortfolioIdeaBoardContentFieldWrapper::class.java)?.fields
                    ?: emptyList<PortfolioIdeaContentField>()
            }
    }

    /**
     * Works like getCategories but reads the cover-image endpoint, and each element is parsed as a
     * PortfolioIdeaImage.
     */
    fun getDefaultImageList(parameters: HashMap<String, String> = HashMap()): Single<List<PortfolioIdeaImage>> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.buildUrl(ApiEndpoints.getIdeaboardCoversUrl(), params = parameters))
            .map { APIEntityAdapterFactory.parseList(it, PortfolioIdeaImage::class.java) }
    }

    /**
     * The by-id endpoint is read as a list, and only its first element is kept. An empty list
     * completes without a value rather than failing.
     */
    fun getIdea(parameters: HashMap<String, String>, idea: Int): Maybe<PortfolioIdea> {
        // The filter step turns the Single into a Maybe, which is why this method returns a Maybe.
        // For example, a response holding three ideas emits the first one, and an empty array
        // completes with no value.
        return APIRequestRx().getRequestSingle(ApiRequestHelper.buildUrl(ApiEndpoints.getIdeaboardIdeaByIdUrl(idea), params = parameters))
            .map { APIEntityAdapterFactory.parseList(it, PortfolioIdea::class.java) }
            .filter { it.isNotEmpty() }
            .map { it.first() }
    }

    //MOCKED
    fun getIdeaContentHistory(): List<ContentHistory> {
        // Nothing is sent over the network here, and the result is a plain List. A parse failure
        // is therefore thrown straight to the caller instead of arriving as an Rx error.
        return APIEntityAdapterFactory.parseList(this.mockContentHistory(), ContentHistory::class.java)
    }

    /**
     * Results are first read as PortfolioIdeaSearch and then each one is converted in order, so
     * callers get the same PortfolioIdea type that getIdeasList returns. An empty result gives an
     * empty list.
     */
    fun getIdeasBySearch(parameters: HashMap<String, String>): Single<List<PortfolioIdea>> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.buildUrl(ApiEndpoints.getIdeaSearchUrl(), params = parameters))
            .map { APIEntityAdapterFactory.parseList(it, PortfolioIdeaSearch::class.java) }
            .map { it.map { i -> i.parseToPortfolioIdea() } }

    }

    /**
     * With the defaults, page 1 and limit 0 are passed to buildPagedUrl together with the filter
     * map, and that method decides how they appear in the URL.
     */
    fun getIdeasList(parameters: HashMap<String, String>, page: Int = 1, limit: Int = 0): Single<List<PortfolioIdea>> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.buildPagedUrl(ApiEndpoints.getIdeaboardIdeaUrl(), page, limit, parameters))
            .map { APIEntityAdapterFactory.parseList(it, PortfolioIdea::class.java) }
    }

    /**
     * Same pattern as getCategories, applied to the locations endpoint and parsed as
     * PortfolioIdeaLocation.
     */
    fun getLocations(parameters: HashMap<String, String> = HashMap()): Single<List<PortfolioIdeaLocation>> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.buildUrl(ApiEndpoints.getIdeaboardLocationsUrl(), params = parameters))
            .map { APIEntityAdapterFactory.parseList(it, PortfolioIdeaLocation::class.java) }
    }

    /**
     * The response is returned as unparsed text. The doOnError step leaves the error unchanged, so
     * any failure still reaches the subscriber.
     */
    fun likeComment(portfolioLikeCommentRequest: PortfolioLikeCommentRequest): Single<String> {
        return APIRequestRx().postObjectSingle(ApiEndpoints.getSaveUserCommentLikeUrl(), portfolioLikeCommentRequest)
            .doOnError { e -> e.message }
    }

    /**
     * Works like likeComment but posts to the save-comment URL, and the result is again the raw
     * response text.
     */
    fun postComment(portfolioSendCommentRequest: PortfolioSaveCommentRequest): Single<String> {
        return APIRequestRx().postObjectSingle(ApiEndpoints.getSaveCommentUrl(), portfolioSendCommentRequest)
            .doOnError { e -> e.message }
    }

    fun postIdea(portfolioNewIdeaRequestWrapper: PortfolioNewIdeaRequestWrapper): Single<String> {
        // Results are delivered on the Android main thread, but no subscribeOn is set here, so the
        // thread that sends the request depends on APIRequestRx and the subscriber.
        return APIRequestRx().postObjectSingle(ApiEndpoints.getSaveIdeaUrl(), portfolioNewIdeaRequestWrapper).observeOn(AndroidSchedulers.mainThread())
    }

    fun uploadFile(ideaFile: IdeaFile): Single<PortfolioIdeaFileResponse> {
        // Sends the file bytes and name with the "application/pdf" type, an empty string and
        // "external" as the last three arguments. subscribeOn puts the request on the io
        // scheduler, and the result then moves to the main thread at the end of the chain.
        return APIRequestRx()
            .makeFileRequest(ApiEndpoints.getIdeaboardSaveFileUrl(), ideaFile.byteArray, ideaFile.name, "application/pdf", "", "external")
            .subscribeOn(Schedulers.io())
            .doOnError { it.message }
            .map {
                // An unreadable response body becomes a default PortfolioIdeaFileResponse, so the
                // Single still succeeds and callers must check its fields to tell an empty result
                // from real data.
                APIEntityAdapterFactory.getItemFromJsonObject(it, PortfolioIdeaFileResponse::class.java) ?: PortfolioIdeaFileResponse()
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun uploadPhoto(bitmap: Bitmap, fileType: String): Single<PortfolioIdeaFileResponse> {
        // The bitmap is turned into bytes by ImageUtils. The name sent is the Bitmap.Config enum
        // name, such as ARGB_8888, rather than a file name, and the caller's fileType fills the
        // slot where uploadFile passes "external".
        return APIRequestRx()
            .makeFileRequest(
                ApiEndpoints.getIdeaboardSaveFileUrl(), ImageUtils.getByteArrayFromBitmap(bitmap),
                bitmap.config.name, "image/png", "png", fileType
            )
            .subscribeOn(Schedulers.io())
            .doOnError { it.message }
            .map {
                APIEntityAdapterFactory.getItemFromJsonObject(it, PortfolioIdeaFileResponse::class.java) ?: PortfolioIdeaFileResponse()
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Posts the vote and returns the raw response text. No scheduler is set, so the caller chooses
     * both threads.
     */
    fun vote(ideaVote: PortfolioIdeaVote): Single<String> {
        return APIRequestRx().postObjectSingle(ApiEndpoints.getSaveUserVoteUrl(), ideaVote)
            .doOnError { it.message }
    }

    /**
     * Returns a JSON array of three history entries whose keys must match the ContentHistory
     * fields for parsing to work. The first two entries embed an Admin object, while the last has
     * a null idAdmin and an empty _embedded object.
     */
    private fun mockContentHistory(): String {
        return "[\n{\n" +
                "\"idContentHistory\":\"3ccb12ea8a6923bd3ca8a0f690ad393b\",\n" +
                "\"idContent\":\"a15f857a401db3fe767348d961e95486\",\n" +
                "\"idAdmin\":\"3b0e0a9b212912a2d892b0a5b4c3666b\",\n" +
                "\"historyChangeText\":\"The idea has been featured as Idea of the month\",\n" +
                "\"changeType\":\"FEATUREDCHANGE\",\n" +
                "\"createdAt\":\"2020-06-24 11:01:18\",\n" +
                "\"updatedAt\":null,\n" +
                "\"_embedded\":{\n" +
                "\"Admin\":{\n" +
                "\"idAdmin\":\"3b0e0a9b212912a2d892b0a5b4c3666b\",\n" +
                "\"idCompany\":\"8a6a1e48eda7bd615983dbf932a57ae3\",\n" +
                "\"idCreatedBy\":\"6ce0497913d892dfa21fbc572379ad8a\",\n" +
                "\"isSuperAdmin\":0,\n" +
                "\"isVisitAdmin\":0,\n" +
                "\"hasSuperAdminRights\":1,\n" +
                "\"hasVisitAdminRights\":0,\n" +
                "\"username\":\"jdoe\",\n" +
                "\"email\":\"jane.doe@company.example\",\n" +
                "\"display_name\":\"Jane Doe\",\n" +
                "\"password\":null,\n" +
                "\"state\":null,\n" +
                "\"idFile\":null\n" +
                "}\n}\n},\n" +
                "{\n" +
                "\"idContentHistory\":\"ba13affc62db6a329c92c6de4b0d07d8\",\n" +
                "\"idContent\":\"a15f857a401db3fe767348d961e95486\",\n" +
                "\"idAdmin\":\"3b0e0a9b212912a2d892b0a5b4c3666b\",\n" +
                "\"historyChangeText\":\"Hey I really liked your idea, come on to the board meeting next week\",\n" +
                "\"changeType\":\"STATUSCHANGE\",\n" +
                "\"createdAt\":\"2020-06-24 11:01:12\",\n" +
                "\"updatedAt\":null,\n" +
                "\"_embedded\":{\n" +
                "\"Admin\":{\n" +
                "\"idAdmin\":\"3b0e0a9b212912a2d892b0a5b4c3666b\",\n" +
                "\"idCompany\":\"8a6a1e48eda7bd615983dbf932a57ae3\",\n" +
                "\"idCreatedBy\":\"6ce0497913d892dfa21fbc572379ad8a\",\n" +
                "\"isSuperAdmin\":0,\n" +
                "\"isVisitAdmin\":0,\n" +
                "\"hasSuperAdminRights\":1,\n" +
                "\"hasVisitAdminRights\":0,\n" +
                "\"username\":\"jdoe\",\n" +
                "\"email\":\"jane.doe@company.example\",\n" +
                "\"display_name\":\"Jane Doe\",\n" +
                "\"password\":null,\n" +
                "\"state\":null,\n" +
                "\"idFile\":null\n" +
                "}\n}\n},\n" +
                "{\n" +
                "\"idContentHistory\":\"b0eb1c1bc762daae5c2198299c11bceb\",\n" +
                "\"idContent\":\"a15f857a401db3fe767348d961e95486\",\n" +
                "\"idAdmin\":null,\n" +
                "\"historyChangeText\":\"The idea has been created!\",\n" +
                "\"changeType\":\"NEWIDEA\",\n" +
                "\"createdAt\":\"2020-06-24 10:58:00\",\n" +
                "\"updatedAt\":null,\n" +
                "\"_embedded\":{\n" +
                "}\n" +
                "}\n" +
                "]"
    }
}
