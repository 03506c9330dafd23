/*
 * Describes collateral files as lists of names, extensions, MIME types, URLs and sizes, mapped
 * from the JSON keys given in @Json. Each list defaults to null when its key is absent, and the
 * class is Serializable.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
 data class PortfolioCollateralMeta(val filename: List<String>? = null, val ext: List<String>? = null,
                                    @Json(name = "mime_type")
                                    val mimeType: List<String>? = null,
                                    @Json(name = "file_URL")
                                    val fileUrl: List<String>? = null,
                                    @Json(name = "filesize")
                                    val fileSize: List<Int>? = null) : Serializable
