/*
 * Supplies highlight content as a stream that tries a cached copy first, then a fresh network
 * copy, then an empty ContentBundle. Both private fetchers request the same entity URL and parse
 * the body with ContentConstants.ContentParser. They differ only in their request strategy. A null
 * parse result becomes an empty Maybe, so that source adds nothing and the concatenation in
 * getHighlightContent moves on to the next one.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Flowable
import io.reactivex.Maybe
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.APIRequestStrategyIfValidCacheOnly
import com.capgemini.edge.capgeminiengagement.api.APIRequestStrategyIgnoreCache
import com.capgemini.edge.capgeminiengagement.api.HighlightContentData
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants
import unnamed.ApiRequestHelper
import unnamed.ContentBundle
import java.util.concurrent.TimeUnit

class HighlightContentRepository {

    private fun getCachedHighlightContent(): Maybe<ContentBundle> {
        val apiService = APIRequestRx()
        val url = ApiRequestHelper.buildUrl(HighlightContentData.entityName)

        // The cache-only strategy is given a ten-minute window, so this path serves a stored
        // response for the same URL that the network path requests.
        val apiRequestStrategy = APIRequestStrategyIfValidCacheOnly(10, TimeUnit.MINUTES)
        return apiService.getRequestMaybe(url, strategy = apiRequestStrategy)
                .flatMap {
                    val result = ContentConstants.ContentParser.parse(it)
                    if (result == null) {
                        Maybe.empty()
                    } else {
                        Maybe.just(result)
                    }
                }
    }

    private fun getNetworkHighlightContent(): Maybe<ContentBundle> {
        val apiService = APIRequestRx()

        val url = ApiRequestHelper.buildUrl(HighlightContentData.entityName)

        return apiService.getRequestMaybe(url, strategy = APIRequestStrategyIgnoreCache)
                .flatMap {
                    val result = ContentConstants.ContentParser.parse(it)
                    if (result == null) {
                        Maybe.empty()
                    } else {
                        Maybe.just(result)
                    }
                }
    }


    /**
     * Maybe.concat subscribes to each source in turn and forwards every value, so a subscriber can
     * receive up to three bundles. An error from the cached or network request ends the stream
     * before the later sources run.
     */
    fun getHighlightContent(): Flowable<ContentBundle> {
        // Emits the cached content, then the network content, then an empty default
        return Maybe.concat(getCachedHighlightContent(),
                this.getNetworkHighlightContent(),
                Maybe.just(ContentBundle()))
    }


}
