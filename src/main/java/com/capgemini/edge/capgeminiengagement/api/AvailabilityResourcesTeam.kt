/*
 * Serializable API entity holding a team's optional name and image id, with a generated Moshi
 * adapter.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class  AvailabilityResourcesTeam : APIEntity(), Serializable {

    var name : String? = null

    var idImage : String? = null

}
