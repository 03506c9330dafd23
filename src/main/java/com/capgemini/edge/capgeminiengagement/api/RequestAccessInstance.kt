/*
 * Request body that carries a company id and notes, both starting empty, with a Moshi adapter
 * built for the class.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class RequestAccessInstance : APIEntity(), Serializable {

  @FallbackEmptyString
  var idCompany: String = ""
  @FallbackEmptyString
  var requestNotes: String = ""

  companion object {
    @JvmField
    val entityName = "requestaccesscompany"
  }
}
