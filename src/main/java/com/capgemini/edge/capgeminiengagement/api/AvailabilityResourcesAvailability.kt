/*
 * A serializable API entity with an optional period string and an optional list of Int teams.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class AvailabilityResourcesAvailability : APIEntity(), Serializable {
    var period: String? = null
    var teams: List<Int>? = null
}
