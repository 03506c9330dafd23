/*
 * Request body for sending an email: subject, topic, user id, content and an address list. Every
 * property starts empty, and a Moshi adapter is built for the class.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SendEmail : APIEntity() {

  @FallbackEmptyString
  var subject: String = ""
  @FallbackEmptyString
  var topic: String = ""
  @FallbackEmptyString
  var idUser: String = ""
  @FallbackEmptyList
  var addresses: ArrayList<String> = ArrayList()
  @FallbackEmptyString
  var content: String = ""

  companion object {
    @JvmField
    val entityName = "sendemail"
  }
}
