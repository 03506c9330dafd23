/*
 * Serializable API entity with an optional error message that defaults to null.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ErrorResponse(val message: String? = null) : APIEntity(), Serializable
