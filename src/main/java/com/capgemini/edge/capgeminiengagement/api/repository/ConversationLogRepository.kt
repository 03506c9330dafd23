/*
 * Lists conversation logs with a GET on the conversationlog path that carries no query or filter.
 * The embedded ConversationLog array is parsed into an ArrayList, and an empty ArrayList takes its
 * place when the parse returns null. This gives the declared non-null return type.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.ConversationLog
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

class ConversationLogRepository {

    fun listConversationLog(): Single<ArrayList<ConversationLog>> =
        APIRequestRx()
            .getRequestSingle(ApiRequestHelper.buildPath("conversationlog"))
            .map {
                it.let {
                    APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<ArrayList<ConversationLog>>(
                        it, Types.newParameterizedType(ArrayList::class.java, ConversationLog::class.java), "ConversationLog")
                } ?: ArrayList()
            }
}
