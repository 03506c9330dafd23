/*
 * Holds a single key string from a response, starting empty and marked FallbackEmptyString for its
 * adapter.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class UserNotLoginResponse
    : APIEntity(), Serializable {

    @FallbackEmptyString
    var key: String = ""
}
