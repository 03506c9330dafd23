/*
 * Holds a file's id, url, name, size and type as strings. The snake_case JSON keys map to the
 * camelCase properties.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioIdeaFile: APIEntity(), Serializable {
  var id: String? = ""
  var url: String = ""
  @Json(name = "file_name") var fileName: String = ""
  @Json(name = "file_size") var fileSize: String = ""
  @Json(name = "file_type") var fileType: String = ""
}
