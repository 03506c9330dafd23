/*
 * Serializable tab description whose three strings default to empty; in JSON, the title property
 * appears under the key tab_name.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio

import com.capgemini.edge.capgeminiengagement.api.APIEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioStrategicUnitsTab : APIEntity(), Serializable {
    /**
     * The tab_name key is used for this field in both reading and writing.
     */
    @Json(name = "tab_name")
    var title: String = ""
    var type: String = ""
    var meta: String = ""
}
