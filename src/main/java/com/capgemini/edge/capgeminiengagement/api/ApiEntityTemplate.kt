package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Representation of the template wrapping a response received from the backend.
 *
 * @property embedded The real object contained into the response.
 */
@JsonClass(generateAdapter = true) class ApiEntityTemplate<T>(@Json(name = "_embedded") val embedded: T)
