/*
 * Serializable, open entity with no properties of its own, so its adapter has no keys to keep.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class EmailVerifyError : APIEntity() , Serializable {

}
