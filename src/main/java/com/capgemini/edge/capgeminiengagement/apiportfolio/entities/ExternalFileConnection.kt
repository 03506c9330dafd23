/*
 * Wraps one required integer, read from and written to the JSON key "collaterals".
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class ExternalFileConnection(
  @Json(name = "collaterals") val externalFileId: Int
) : Serializable
