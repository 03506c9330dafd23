/*
 * Organisation settings read from hyphenated JSON keys through the @Json names. active, type and
 * mobileAppSettings have no defaults, so an object missing them cannot be read; the other three
 * fall back to an empty string or null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioOrganisationMeta(
        @Json(name = "organisation-active") val active: String,
        @Json(name = "organisation-type") val type: String,
        @Json(name = "organisation-mobileapp-settings") val mobileAppSettings: List<MobileAppSetting>,
        @Json(name = "organisation-display-offers") val displayOfferType: String = "",
        @Json(name = "_sptt_term_id") val spttTermId: String = "",
        @Json(name = "org-redirect") val redirect: OrganisationRedirect? = null
) : Serializable
