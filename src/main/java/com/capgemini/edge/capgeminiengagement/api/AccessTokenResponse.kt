/*
 * Holds a token endpoint reply, mapping snake_case JSON names to camelCase properties. Every field
 * is nullable, so both success and error payloads parse without failing.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessTokenResponse(

    @Json(name = "access_token")
    val accessToken: String?,
    @Json(name = "refresh_token")
    val refreshToken: String?,
    val scope: String?,
    @Json(name = "token_type")
    val tokenType: String?,
    @Json(name = "expires_in")
    val expiresIn: Int?,
    val error: String?,
    @Json(name = "error_description")
    val errorDescription: String?
)
