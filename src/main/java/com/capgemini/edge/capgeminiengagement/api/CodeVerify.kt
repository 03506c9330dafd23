/*
 * Carries an email, a code and device fields for the entity named "codevalidate", with a Moshi
 * adapter produced from @JsonClass.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CodeVerify : APIEntity() {
  companion object {
    const val entityName = "codevalidate"
  }

  var email = ""
  var code = "0"
  var deviceID = ""
  var deviceName = ""
  var deviceType = ""
}
