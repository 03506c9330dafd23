/*
 * Represents the metadata of a portfolio offer as Moshi decodes it from JSON, with each @Json name
 * mapping a hyphenated or underscored key onto a Kotlin property. The contact lists, components,
 * analyst relations, partners and redirect are nullable and default to null when absent, while the
 * rich-text and template fields default to an empty string.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi generates this adapter, which fills any missing key with its Kotlin default, but an
 * explicit JSON null for a non-null String field fails decoding instead of falling back to the
 * empty string.
 */
@JsonClass(generateAdapter = true)
data class PortfolioOfferMeta(

    @Json(name = "offer-owners-title")
    val ownersTitle : String? = null,

    @Json(name = "offer-contacts-title")
    val contactsTitle : String? = null,

    @Json(name = "offer-contact-conection")
    val contactConnections : List<OfferContactConnection>? = null,

    @Json(name = "offer-contact-owner-connection")
    val contactOwnerConnections : List<OfferContactOwnerConnection>? = null,

    @Json(name = "ks_template_override")
    val templateType : String = "",

    @Json(name = "rich-client-profiles")
    val clientProfiles : String = "",

    @Json(name = "rich-target-audience-markets")
    val targetAudienceMarkets : String = "",

    @Json(name = "rich-services-assets")
    val servicesAssets : String = "",

    @Json(name = "rich-offer-details")
    val offerDetails : String = "",

    @Json(name = "rich-business-pain-point")
    val businessPainPoint : String = "",

    @Json(name = "rich-capgemini-advantage")
    val capgeminiAdvantage : String = "",

    @Json(name = "rich-offer-vision-definition")
    val offerVision : String = "",

    @Json(name = "rich-client-benefits")
    val clientBenefits : String = "",

    @Json(name = "offer-redirect")
    val redirect: PortfolioOfferRedirect? = null,

    @Json(name = "offer-components")
    val offerComponents : List<PortfolioOfferComponent>? = null,

    @Json(name = "offer-analyst-relations")
    val offerAnalystRelations : List<PortfolioOfferAnalystRelation>? = null,

    @Json(name="analyst-relations")
    val analystRelations : List<PortfolioAnalystRelation>? = null,

    @Json(name = "partners")
    val partners: List<PortfolioOfferPartners>? = null,

    @Json(name = "offer-display-suboffers")
    val displaySubOffers: String = ""

): Serializable
