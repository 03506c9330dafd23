/*
 * Holds one conversation log entry as mutable fields that default to 0 or empty string, which
 * ConversationLogJsonAdapter keeps for any key absent from the JSON.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class ConversationLog : APIEntity(), Serializable {

    companion object {
        const val entityName = "conversationlog"
    }

    /**
     * The only numeric field; its qualifier selects the Int adapter in ConversationLogJsonAdapter,
     * while the rest share the String one.
     */
    @FallbackZero
    var id: Int = 0
    @FallbackEmptyString
    var idConversation: String = ""
    @FallbackEmptyString
    var message: String = ""
    @FallbackEmptyString
    var author: String = ""
    @FallbackEmptyString
    var user: String = ""
    @FallbackEmptyString
    var date: String = ""
    @FallbackEmptyString
    var microtime: String = ""
    @FallbackEmptyString
    var messageJSON: String = ""
}
