/*
 * Wraps the ContentFieldValue list found under the "ContentFieldValue" key, which is null when
 * that key is absent.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ContentFieldValueListContainer (
        @Json(name = "ContentFieldValue") val list: List<ContentFieldValue>? = null
) : Serializable
