/*
 * A serializable per-user setting value that refers to company and global settings, with an
 * integer or string value. All properties default to 0 or empty.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class SettingUser : APIEntity(), Serializable {
  var valueInt: Int = 0
  var idSettingUser: String = ""
  var idUser: String = ""
  var idSettingCompany: String = ""
  var idSettingGlobal: String = ""
  var valueString: String = ""

  companion object {
    const val entityName = "settinguser"
  }
}
