/*
 * Serializable portfolio record mapped by Moshi, with a nullable id, title, version and tab list,
 * all of which start as null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio

import com.capgemini.edge.capgeminiengagement.api.APIEntity
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioStrategicUnitsDetails : APIEntity(), Serializable {
    var id: Int? = null
    var title: String? = null
    var version: String? = null
    var tabs: List<PortfolioStrategicUnitsTab>? = null
}
