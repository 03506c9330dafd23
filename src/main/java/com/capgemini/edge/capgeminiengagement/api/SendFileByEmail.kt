/*
 * Serializable request body that carries file ids in a list that starts empty, with a Moshi
 * adapter built for the class.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class SendFileByEmail : APIEntity(), Serializable {

  @FallbackEmptyList
  var idFiles: ArrayList<String> = ArrayList()

  companion object {
    // Without @JvmField, Java reaches this value through the Companion object's getter.
    val entitName: String = "sendfiletouseremail"
  }
}
