/*
 * Request body that carries an email address and notes, both starting empty, with a Moshi adapter
 * built for the class.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class RequestAccess  : APIEntity(), Serializable {

  @FallbackEmptyString
  var email: String = ""
  @FallbackEmptyString
  var requestNotes: String = ""

  companion object {
    @JvmField
    val entityName = "requestaccess"
  }
}
