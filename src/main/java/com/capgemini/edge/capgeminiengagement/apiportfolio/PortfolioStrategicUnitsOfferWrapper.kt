/*
 * Holds two nullable lists of PortfolioEntity that its Moshi adapter reads from the components and
 * offers keys; either list stays null when its key is absent.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio

import com.capgemini.edge.capgeminiengagement.api.APIEntity
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioStrategicUnitsOfferWrapper : APIEntity(), Serializable {
    /**
     * The name matches the property, so this annotation leaves the JSON key unchanged.
     */
    @Json(name = "components")
    var components: List<PortfolioEntity>? = null

    @Json(name = "offers")
    var offers: List<PortfolioEntity>? = null
}
