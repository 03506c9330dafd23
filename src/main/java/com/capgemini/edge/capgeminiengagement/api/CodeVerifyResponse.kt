/*
 * Holds a token, a user id and an optional company list; generateAdapter makes Moshi use
 * CodeVerifyResponseJsonAdapter for this class.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class CodeVerifyResponse : Serializable {

    @FallbackEmptyString
    var token: String = ""
    @FallbackEmptyString
    var idUser: String = ""
    var companies: List<Company>? = null
}
