/*
 * Login reply data; only companies has a default, which the adapter's constructor mask relies on.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OAuthLoginResponse(
    val code: String?,
    val idUser: String?,
    val token: String?,
    val companies: List<Company>? = null,
)
