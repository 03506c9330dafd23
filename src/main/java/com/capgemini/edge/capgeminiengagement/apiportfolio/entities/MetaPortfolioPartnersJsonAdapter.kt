/*
 * Reads and writes MetaPortfolioPartners as a JSON object through fixed code paths rather than
 * reflection over the model. At construction, the given Moshi supplies one delegate adapter per
 * property type, and each delegate field that carries a qualifier annotation passes it into that
 * lookup so it matches the qualifier on the model's property. fromJson walks the object's names,
 * maps each one through the options table to an index, and hands the value to that property's
 * delegate. toJson emits the fifteen keys in the same table order, so the options order, the when
 * indexes and the written names must stay aligned.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import unnamed.JsonQualifierMarker
import unnamed.MoshiQualifier

/**
 * Every delegate is resolved in the field initializers, so a type and qualifier pair that Moshi
 * has no adapter for fails when this adapter is constructed, not on the first parse.
 */
class MetaPortfolioPartnersJsonAdapter(moshi: Moshi) : JsonAdapter<MetaPortfolioPartners>() {
  /**
   * Positions here are what selectName returns. For example, "company-awards" sits at position 6,
   * so branch 6 stores it in companyAwards, and an unmatched key yields -1. Adding or reordering a
   * key requires moving the when branches to the same positions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("partners-additional-content",
      "company-contact-conection", "company-partners-groups-description", "company-partnership-status",
      "company-partnership-from", "company-accreditation", "company-awards", "company-alliance-overview",
      "company-partnership-specifics", "company-key-clients", "company-contact-information", "company-resale-allowed",
      "company-links", "company-buisness-units", "featured_img_url")

  /**
   * Shared by the two plain-string properties, partnersAdditionalContent and imageUrl. The empty
   * set means no qualifier applies, and the last argument names the property only for Moshi's
   * error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "partnersAdditionalContent")

  @field:JsonQualifierMarker
  private val nullableMapOfStringListOfPartnerContactConnectionGroupAtMapFromListOrMapAdapter:
      JsonAdapter<Map<String, List<PartnerContactConnectionGroup>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Types.newParameterizedType(List::class.java, PartnerContactConnectionGroup::class.java)), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableMapOfStringListOfPartnerContactConnectionGroupAtMapFromListOrMapAdapter"), "partnerContactConnectionGroups")

  /**
   * Follows the map delegate's pattern but uses MoshiQualifier. This field and the eleven list
   * fields after it differ only in element type, reflected field name and the property name given
   * for error messages.
   */
  @field:MoshiQualifier
  private val nullableListOfPartnersGroupHeaderAtListFromListOrMapAdapter: JsonAdapter<List<PartnersGroupHeader>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PartnersGroupHeader::class.java), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableListOfPartnersGroupHeaderAtListFromListOrMapAdapter"), "groupHeader")

  @field:MoshiQualifier
  private val nullableListOfCompanyPartnershipStatusDataAtListFromListOrMapAdapter:
      JsonAdapter<List<CompanyPartnershipStatusData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyPartnershipStatusData::class.java), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableListOfCompanyPartnershipStatusDataAtListFromListOrMapAdapter"), "companyPartnershipStatus")

  @field:MoshiQualifier
  private val nullableListOfCompanyPartnershipFromDataAtListFromListOrMapAdapter:
      JsonAdapter<List<CompanyPartnershipFromData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyPartnershipFromData::class.java), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableListOfCompanyPartnershipFromDataAtListFromListOrMapAdapter"), "companyPartnershipFrom")

  @field:MoshiQualifier
  private val nullableListOfCompanyAccreditationDataAtListFromListOrMapAdapter:
      JsonAdapter<List<CompanyAccreditationData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyAccreditationData::class.java), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableListOfCompanyAccreditationDataAtListFromListOrMapAdapter"), "companyAccreditation")

  @field:MoshiQualifier
  private val nullableListOfCompanyAwardsDataAtListFromListOrMapAdapter: JsonAdapter<List<CompanyAwardsData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyAwardsData::class.java), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableListOfCompanyAwardsDataAtListFromListOrMapAdapter"), "companyAwards")

  @field:MoshiQualifier
  private val nullableListOfCompanyAllianceOverviewDataAtListFromListOrMapAdapter:
      JsonAdapter<List<CompanyAllianceOverviewData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyAllianceOverviewData::class.java), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableListOfCompanyAllianceOverviewDataAtListFromListOrMapAdapter"), "companyAllianceOverview")

  @field:MoshiQualifier
  private val nullableListOfCompanyPartnershipSpecificsDataAtListFromListOrMapAdapter:
      JsonAdapter<List<CompanyPartnershipSpecificsData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyPartnershipSpecificsData::class.java), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableListOfCompanyPartnershipSpecificsDataAtListFromListOrMapAdapter"), "companyPartnershipSpecifics")

  @field:MoshiQualifier
  private val nullableListOfCompanyKeyClientsDataAtListFromListOrMapAdapter:
      JsonAdapter<List<CompanyKeyClientsData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyKeyClientsData::class.java), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableListOfCompanyKeyClientsDataAtListFromListOrMapAdapter"), "companyKeyClients")

  @field:MoshiQualifier
  private val nullableListOfCompanyContactInformationDataAtListFromListOrMapAdapter:
      JsonAdapter<List<CompanyContactInformationData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyContactInformationData::class.java), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableListOfCompanyContactInformationDataAtListFromListOrMapAdapter"), "companyContactInformation")

  @field:MoshiQualifier
  private val nullableListOfCompanyResaleAllowedDataAtListFromListOrMapAdapter:
      JsonAdapter<List<CompanyResaleAllowedData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyResaleAllowedData::class.java), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableListOfCompanyResaleAllowedDataAtListFromListOrMapAdapter"), "companyResaleAllowed")

  @field:MoshiQualifier
  private val nullableListOfCompanyLinksDataAtListFromListOrMapAdapter: JsonAdapter<List<CompanyLinksData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyLinksData::class.java), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableListOfCompanyLinksDataAtListFromListOrMapAdapter"), "companyLinks")

  @field:MoshiQualifier
  private val nullableListOfCompanyBuisnessUnitsDataAtListFromListOrMapAdapter:
      JsonAdapter<List<CompanyBuisnessUnitsData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyBuisnessUnitsData::class.java), Types.getFieldJsonQualifierAnnotations(
      MetaPortfolioPartnersJsonAdapter::class.java, "nullableListOfCompanyBuisnessUnitsDataAtListFromListOrMapAdapter"), "companyBuisnessUnits")

  /**
   * A capacity of 43 equals the built text: 21 characters for "GeneratedJsonAdapter(", 21 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MetaPortfolioPartners").append(')') }

  /**
   * Expects the reader to be positioned at a JSON object. beginObject throws on any other token,
   * including a top-level null, because this adapter is not wrapped with nullSafe here.
   */
  override fun fromJson(reader: JsonReader): MetaPortfolioPartners {
    // Every local starts as null, so a key missing from the JSON leaves that property null. No key
    // is required, and nothing checks for absence before construction.
    var partnersAdditionalContent: String? = null
    var partnerContactConnectionGroups: Map<String, List<PartnerContactConnectionGroup>>? =
        null
    var groupHeader: List<PartnersGroupHeader>? = null
    var companyPartnershipStatus: List<CompanyPartnershipStatusData>? = null
    var companyPartnershipFrom: List<CompanyPartnershipFromData>? = null
    var companyAccreditation: List<CompanyAccreditationData>? = null
    var companyAwards: List<CompanyAwardsData>? = null
    var companyAllianceOverview: List<CompanyAllianceOverviewData>? = null
    var companyPartnershipSpecifics: List<CompanyPartnershipSpecificsData>? = null
    var companyKeyClients: List<CompanyKeyClientsData>? = null
    var companyContactInformation: List<CompanyContactInformationData>? = null
    var companyResaleAllowed: List<CompanyResaleAllowedData>? = null
    var companyLinks: List<CompanyLinksData>? = null
    var companyBuisnessUnits: List<CompanyBuisnessUnitsData>? = null
    var imageUrl: String? = null
    reader.beginObject()
    // If a key repeats, each occurrence is parsed and the last one wins, because every branch
    // simply overwrites its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> partnersAdditionalContent = nullableStringAdapter.fromJson(reader)
        // Index 1 is the only map-typed key, and its qualified delegate decides how the JSON value
        // becomes a map of lists.
        1 ->
            partnerContactConnectionGroups =
            nullableMapOfStringListOfPartnerContactConnectionGroupAtMapFromListOrMapAdapter.fromJson(reader)
        2 ->
            groupHeader =
            nullableListOfPartnersGroupHeaderAtListFromListOrMapAdapter.fromJson(reader)
        3 ->
            companyPartnershipStatus =
            nullableListOfCompanyPartnershipStatusDataAtListFromListOrMapAdapter.fromJson(reader)
        4 ->
            companyPartnershipFrom =
            nullableListOfCompanyPartnershipFromDataAtListFromListOrMapAdapter.fromJson(reader)
        5 ->
            companyAccreditation =
            nullableListOfCompanyAccreditationDataAtListFromListOrMapAdapter.fromJson(reader)
        6 ->
            companyAwards =
            nullableListOfCompanyAwardsDataAtListFromListOrMapAdapter.fromJson(reader)
        7 ->
            companyAllianceOverview =
            nullableListOfCompanyAllianceOverviewDataAtListFromListOrMapAdapter.fromJson(reader)
        8 ->
            companyPartnershipSpecifics =
            nullableListOfCompanyPartnershipSpecificsDataAtListFromListOrMapAdapter.fromJson(reader)
        9 ->
            companyKeyClients =
            nullableListOfCompanyKeyClientsDataAtListFromListOrMapAdapter.fromJson(reader)
        10 ->
            companyContactInformation =
            nullableListOfCompanyContactInformationDataAtListFromListOrMapAdapter.fromJson(reader)
        11 ->
            companyResaleAllowed =
            nullableListOfCompanyResaleAllowedDataAtListFromListOrMapAdapter.fromJson(reader)
        12 ->
            companyLinks =
            nullableListOfCompanyLinksDataAtListFromListOrMapAdapter.fromJson(reader)
        13 ->
            companyBuisnessUnits =
            nullableListOfCompanyBuisnessUnitsDataAtListFromListOrMapAdapter.fromJson(reader)
        // Index 14 reuses the string delegate from index 0.
        14 -> imageUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays. The skipName
          // before it is needed because selectName leaves an unmatched name unconsumed.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, which leaves the reader just past this object for any enclosing
    // adapter.
    reader.endObject()
    // Named arguments make this call independent of constructor parameter order. Every parameter
    // is nullable, so nulls from absent keys pass through unchanged.
    return MetaPortfolioPartners(
        partnersAdditionalContent = partnersAdditionalContent,
        partnerContactConnectionGroups = partnerContactConnectionGroups,
        groupHeader = groupHeader,
        companyPartnershipStatus = companyPartnershipStatus,
        companyPartnershipFrom = companyPartnershipFrom,
        companyAccreditation = companyAccreditation,
        companyAwards = companyAwards,
        companyAllianceOverview = companyAllianceOverview,
        companyPartnershipSpecifics = companyPartnershipSpecifics,
        companyKeyClients = companyKeyClients,
        companyContactInformation = companyContactInformation,
        companyResaleAllowed = companyResaleAllowed,
        companyLinks = companyLinks,
        companyBuisnessUnits = companyBuisnessUnits,
        imageUrl = imageUrl
    )
  }

  /**
   * Writes all fifteen names on every call, in options order, even when a property is null.
   * Whether a null property appears as a JSON null or is dropped depends on its delegate and the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: MetaPortfolioPartners?) {
    // A null model is rejected outright, so callers that may write null must use nullSafe() on
    // this adapter.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each written name must match its options entry and the model's @Json name character for
    // character. Otherwise output from here will not read back into the same property.
    writer.name("partners-additional-content")
    nullableStringAdapter.toJson(writer, value_.partnersAdditionalContent)
    writer.name("company-contact-conection")
    nullableMapOfStringListOfPartnerContactConnectionGroupAtMapFromListOrMapAdapter.toJson(writer,
        value_.partnerContactConnectionGroups)
    writer.name("company-partners-groups-description")
    nullableListOfPartnersGroupHeaderAtListFromListOrMapAdapter.toJson(writer, value_.groupHeader)
    writer.name("company-partnership-status")
    nullableListOfCompanyPartnershipStatusDataAtListFromListOrMapAdapter.toJson(writer,
        value_.companyPartnershipStatus)
    writer.name("company-partnership-from")
    nullableListOfCompanyPartnershipFromDataAtListFromListOrMapAdapter.toJson(writer,
        value_.companyPartnershipFrom)
    writer.name("company-accreditation")
    nullableListOfCompanyAccreditationDataAtListFromListOrMapAdapter.toJson(writer,
        value_.companyAccreditation)
    writer.name("company-awards")
    nullableListOfCompanyAwardsDataAtListFromListOrMapAdapter.toJson(writer, value_.companyAwards)
    writer.name("company-alliance-overview")
    nullableListOfCompanyAllianceOverviewDataAtListFromListOrMapAdapter.toJson(writer,
        value_.companyAllianceOverview)
    writer.name("company-partnership-specifics")
    nullableListOfCompanyPartnershipSpecificsDataAtListFromListOrMapAdapter.toJson(writer,
        value_.companyPartnershipSpecifics)
    writer.name("company-key-clients")
    nullableListOfCompanyKeyClientsDataAtListFromListOrMapAdapter.toJson(writer,
        value_.companyKeyClients)
    writer.name("company-contact-information")
    nullableListOfCompanyContactInformationDataAtListFromListOrMapAdapter.toJson(writer,
        value_.companyContactInformation)
    writer.name("company-resale-allowed")
    nullableListOfCompanyResaleAllowedDataAtListFromListOrMapAdapter.toJson(writer,
        value_.companyResaleAllowed)
    writer.name("company-links")
    nullableListOfCompanyLinksDataAtListFromListOrMapAdapter.toJson(writer, value_.companyLinks)
    writer.name("company-buisness-units")
    nullableListOfCompanyBuisnessUnitsDataAtListFromListOrMapAdapter.toJson(writer,
        value_.companyBuisnessUnits)
    // The only underscore-style key, matching options index 14. Its value goes through the same
    // shared string delegate as the first key.
    writer.name("featured_img_url")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.endObject()
  }
}
