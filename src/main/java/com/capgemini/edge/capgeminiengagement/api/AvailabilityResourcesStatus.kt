/*
 * A serializable API entity that groups lists of teams and availability entries. It exposes a
 * string entity name through its companion object.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class AvailabilityResourcesStatus : APIEntity(), Serializable {

    /**
     * Both lists start as empty ArrayLists, so a newly constructed instance never holds null in
     * them.
     */
    var teams: List<AvailabilityResourcesTeam> = ArrayList()
    var availability: List<AvailabilityResourcesAvailability> = ArrayList()

    companion object {
        // A compile-time constant, readable without an instance.
        const val entityName = "availabilityrequeststatus"
    }
}
