/*
 * Groups delivery_unit_terms, coe_terms and offers as three required maps; offers carries the
 * JsonQualifierMarker qualifier, so the matching qualified adapter reads it.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import unnamed.JsonQualifierMarker

@JsonClass(generateAdapter = true)
data class PortfolioOrganisationOfferRepo(
  @Json(name = "delivery_unit_terms") val deliveryUnits: Map<String, PortfolioTerm>,
  @Json(name = "coe_terms") val coeTerms: Map<String, PortfolioTerm>,
  @JsonQualifierMarker val offers: @JvmSuppressWildcards Map<String, PortfolioPostOffer>
) : Serializable
