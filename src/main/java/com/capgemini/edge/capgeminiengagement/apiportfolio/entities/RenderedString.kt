/*
 * Serializable wrapper for one non-null string, stored under the JSON key value.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class RenderedString(
    val value: String
) : Serializable
