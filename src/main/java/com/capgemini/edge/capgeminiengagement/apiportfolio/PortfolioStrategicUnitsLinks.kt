/*
 * Serializable title and link pair for Moshi; both fields are non-null and default to empty
 * strings.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio

import com.capgemini.edge.capgeminiengagement.api.APIEntity
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioStrategicUnitsLinks : APIEntity(), Serializable {
    var title: String = ""
    var link: String = ""
}
