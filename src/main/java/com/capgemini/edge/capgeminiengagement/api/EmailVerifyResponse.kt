/*
 * Response entity with an optional nested error, a forceOAuth flag that defaults to false and an
 * idUser string that defaults to empty.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EmailVerifyResponse : APIEntity() {

    @IgnoreJson
    var error: EmailVerifyError? = null
    var forceOAuth = false
    @FallbackEmptyString
    var idUser = ""


}
