/*
 * An open, serializable type with no properties, so its JSON form carries no data.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class MarketUnitEntity() : Serializable {
}
