/*
 * Holds a portfolio entry's partner metadata as fifteen nullable properties, each bound through
 * @Json to a JSON key, so any key the payload lacks leaves its property null. Twelve list
 * properties carry MoshiQualifier and the contact map carries JsonQualifierMarker.
 * MetaPortfolioPartnersJsonAdapter reads these same qualifiers from its own fields when it asks
 * Moshi for delegates, so the two sets must change together.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import unnamed.JsonQualifierMarker
import unnamed.MoshiQualifier

/**
 * With generateAdapter = true, Moshi uses the class named MetaPortfolioPartnersJsonAdapter in this
 * package instead of reflection. Java serialization of an instance succeeds only if the list and
 * map contents are serializable too.
 */
@JsonClass(generateAdapter = true)
class MetaPortfolioPartners(
    @Json(name = "partners-additional-content")
    val partnersAdditionalContent: String?,

    @JsonQualifierMarker
    @Json(name = "company-contact-conection")
    val partnerContactConnectionGroups: Map<String, List<PartnerContactConnectionGroup>>?,

    @MoshiQualifier
    @Json(name = "company-partners-groups-description")
    val groupHeader: List<PartnersGroupHeader>?,

    @MoshiQualifier
    @Json(name = "company-partnership-status")
    val companyPartnershipStatus: List<CompanyPartnershipStatusData>?,

    @MoshiQualifier
    @Json(name = "company-partnership-from")
    val companyPartnershipFrom: List<CompanyPartnershipFromData>?,

    @MoshiQualifier
    @Json(name = "company-accreditation")
    val companyAccreditation: List<CompanyAccreditationData>?,

    @MoshiQualifier
    @Json(name = "company-awards")
    val companyAwards: List<CompanyAwardsData>?,

    @MoshiQualifier
    @Json(name = "company-alliance-overview")
    val companyAllianceOverview: List<CompanyAllianceOverviewData>?,

    @MoshiQualifier
    @Json(name = "company-partnership-specifics")
    val companyPartnershipSpecifics: List<CompanyPartnershipSpecificsData>?,

    @MoshiQualifier
    @Json(name = "company-key-clients")
    val companyKeyClients: List<CompanyKeyClientsData>?,

    @MoshiQualifier
    @Json(name = "company-contact-information")
    val companyContactInformation: List<CompanyContactInformationData>?,

    @MoshiQualifier
    @Json(name = "company-resale-allowed")
    val companyResaleAllowed: List<CompanyResaleAllowedData>?,

    @MoshiQualifier
    @Json(name = "company-links")
    val companyLinks: List<CompanyLinksData>?,

    @MoshiQualifier
    @Json(name = "company-buisness-units")
    val companyBuisnessUnits: List<CompanyBuisnessUnitsData>?,

    @Json(name = "featured_img_url")
    val imageUrl: String?
) : Serializable
