/*
 * A serializable setting type whose four string properties start empty, with its JSON adapter
 * generated by Moshi.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class SettingType : APIEntity(), Serializable {
  var idSettingType: String = ""
  var name: String = ""
  var settingDescription: String = ""
  var code: String = ""
}
