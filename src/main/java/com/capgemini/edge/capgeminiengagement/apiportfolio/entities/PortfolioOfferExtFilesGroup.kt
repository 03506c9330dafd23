/*
 * Holds two integer connection values for an offer under hyphenated JSON keys: a required
 * external-files one and a nullable collaterals-taxonomy one.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioOfferExtFilesGroup(
    @Json(name = "offer-external-files-connection")
    val externalFileConnection: Int,
    @Json(name = "offer-collaterals-taxonomy-connection")
    val collateralTaxConnection: Int?
) : Serializable
