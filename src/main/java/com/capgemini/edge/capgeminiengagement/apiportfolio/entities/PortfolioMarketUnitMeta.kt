/*
 * Holds a market unit's contact connections and external file groups; both default to null, so an
 * absent JSON key leaves that list null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioMarketUnitMeta(
    @Json(name = "market-unit-contact-conection")
    val contactConnections: List<PortfolioMarketUnitContactConnection>? = null,
    @Json(name = "market-unit-external-files-connection-group")
    val extFilesGroups: List<ExtFilesGroups>? = null
) : Serializable
