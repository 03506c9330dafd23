/*
 * Converts between a JSON object and PortfolioOfferMeta with Moshi, using nineteen fixed keys.
 * Adapters for the strings, the lists and the redirect object are resolved once from the supplied
 * Moshi when this adapter is built, and both directions share them. fromJson walks the object key
 * by key, keeps each value in a local and clears one mask bit for each key it sees. It then builds
 * the instance through a cached reflective constructor that gives unseen properties their
 * defaults. toJson writes every key back in the same order as the options list.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PortfolioOfferMetaJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioOfferMeta>() {
  /**
   * selectName returns a key's position in this list, so name i drives case i in fromJson and bit
   * i of the mask. Reordering or inserting a name shifts every case and bit after it. Each string
   * must also match the key written in toJson and named in the unexpectedNull calls.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offer-owners-title", "offer-contacts-title",
      "offer-contact-conection", "offer-contact-owner-connection", "ks_template_override",
      "rich-client-profiles", "rich-target-audience-markets", "rich-services-assets",
      "rich-offer-details", "rich-business-pain-point", "rich-capgemini-advantage",
      "rich-offer-vision-definition", "rich-client-benefits", "offer-redirect", "offer-components",
      "offer-analyst-relations", "analyst-relations", "partners", "offer-display-suboffers")

  /**
   * Shared by the two title keys, where a JSON null is stored as null. The last argument to
   * moshi.adapter only labels errors raised while the adapter is being resolved.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "ownersTitle")

  private val nullableListOfOfferContactConnectionAdapter:
      JsonAdapter<List<OfferContactConnection>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OfferContactConnection::class.java),
      emptySet(), "contactConnections")

  private val nullableListOfOfferContactOwnerConnectionAdapter:
      JsonAdapter<List<OfferContactOwnerConnection>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OfferContactOwnerConnection::class.java), emptySet(), "contactOwnerConnections")

  /**
   * Shared by ks_template_override, the nine rich-* keys and offer-display-suboffers. Each read
   * through it in fromJson turns a null result into an error, because these properties take
   * non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "templateType")

  private val nullablePortfolioOfferRedirectAdapter: JsonAdapter<PortfolioOfferRedirect?> =
      moshi.adapter(PortfolioOfferRedirect::class.java, emptySet(), "redirect")

  private val nullableListOfPortfolioOfferComponentAdapter:
      JsonAdapter<List<PortfolioOfferComponent>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioOfferComponent::class.java),
      emptySet(), "offerComponents")

  private val nullableListOfPortfolioOfferAnalystRelationAdapter:
      JsonAdapter<List<PortfolioOfferAnalystRelation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PortfolioOfferAnalystRelation::class.java), emptySet(), "offerAnalystRelations")

  private val nullableListOfPortfolioAnalystRelationAdapter:
      JsonAdapter<List<PortfolioAnalystRelation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioAnalystRelation::class.java),
      emptySet(), "analystRelations")

  private val nullableListOfPortfolioOfferPartnersAdapter:
      JsonAdapter<List<PortfolioOfferPartners>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioOfferPartners::class.java),
      emptySet(), "partners")

  /**
   * Filled on the first fromJson call. The volatile write makes it visible to other threads, and a
   * race between first calls only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PortfolioOfferMeta>? = null

  /**
   * The capacity 40 is the exact length of the finished label, so the builder never grows.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PortfolioOfferMeta").append(')')
    }

  /**
   * A key that is absent leaves its local null and its mask bit set, so the constructor uses the
   * property default instead of that null. A key that is present with a JSON null clears its bit,
   * so a nullable property really becomes null.
   */
  override fun fromJson(reader: JsonReader): PortfolioOfferMeta {
    var ownersTitle: String? = null
    var contactsTitle: String? = null
    var contactConnections: List<OfferContactConnection>? = null
    var contactOwnerConnections: List<OfferContactOwnerConnection>? = null
    var templateType: String? = null
    var clientProfiles: String? = null
    var targetAudienceMarkets: String? = null
    var servicesAssets: String? = null
    var offerDetails: String? = null
    var businessPainPoint: String? = null
    var capgeminiAdvantage: String? = null
    var offerVision: String? = null
    var clientBenefits: String? = null
    var redirect: PortfolioOfferRedirect? = null
    var offerComponents: List<PortfolioOfferComponent>? = null
    var offerAnalystRelations: List<PortfolioOfferAnalystRelation>? = null
    var analystRelations: List<PortfolioAnalystRelation>? = null
    var partners: List<PortfolioOfferPartners>? = null
    var displaySubOffers: String? = null
    // All 32 bits start set, meaning every property takes its default. Each matched key clears bit
    // i for option i. Example: a body with only offer-owners-title and ks_template_override gives
    // 0xffffffff and 0xfffffffe and 0xffffffef = 0xffffffee, so the other seventeen properties get
    // defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ownersTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          contactsTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          contactConnections = nullableListOfOfferContactConnectionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          contactOwnerConnections =
              nullableListOfOfferContactOwnerConnectionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // A missing ks_template_override is accepted and its default is used, but an explicit
          // null throws an error that names both the property and the JSON key. Cases 5 to 12 and
          // 18 follow the same rule.
          templateType = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("templateType", "ks_template_override", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          clientProfiles = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("clientProfiles", "rich-client-profiles", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          targetAudienceMarkets = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("targetAudienceMarkets", "rich-target-audience-markets", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          servicesAssets = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("servicesAssets", "rich-services-assets", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          offerDetails = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("offerDetails", "rich-offer-details", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          businessPainPoint = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("businessPainPoint", "rich-business-pain-point", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          capgeminiAdvantage = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("capgeminiAdvantage", "rich-capgemini-advantage", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          offerVision = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("offerVision", "rich-offer-vision-definition", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          clientBenefits = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("clientBenefits", "rich-client-benefits", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          redirect = nullablePortfolioOfferRedirectAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          offerComponents = nullableListOfPortfolioOfferComponentAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          offerAnalystRelations =
              nullableListOfPortfolioOfferAnalystRelationAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          analystRelations = nullableListOfPortfolioAnalystRelationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          partners = nullableListOfPortfolioOfferPartnersAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          displaySubOffers = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("displaySubOffers", "offer-display-suboffers", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed, because skipping only the name would leave its value to be read
          // as the next key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so a caller reading an enclosing array or object resumes at the
    // right token.
    reader.endObject()
    // The parameter types list the primary constructor's parameters in declaration order, followed
    // by the int mask and the marker of Kotlin's defaults constructor. Adding, removing or
    // reordering a property of the data class must be mirrored here and in the newInstance
    // arguments.
    val constructor = this.constructorRef ?:
        PortfolioOfferMeta::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        List::class.java, List::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, PortfolioOfferRedirect::class.java, List::class.java, List::class.java,
        List::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments follow the parameter order above. The final null fills the marker slot, which
    // only serves to tell this constructor's signature apart.
    return constructor.newInstance(
      ownersTitle,
      contactsTitle,
      contactConnections,
      contactOwnerConnections,
      templateType,
      clientProfiles,
      targetAudienceMarkets,
      servicesAssets,
      offerDetails,
      businessPainPoint,
      capgeminiAdvantage,
      offerVision,
      clientBenefits,
      redirect,
      offerComponents,
      offerAnalystRelations,
      analystRelations,
      partners,
      displaySubOffers,
      mask0,
      null
    )
  }

  /**
   * Writes one key per property, always all nineteen and in options order, so output read back by
   * fromJson matches every case.
   */
  override fun toJson(writer: JsonWriter, value: PortfolioOfferMeta?) {
    // A null top-level value is refused. Callers that must write null wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offer-owners-title")
    nullableStringAdapter.toJson(writer, value.ownersTitle)
    writer.name("offer-contacts-title")
    nullableStringAdapter.toJson(writer, value.contactsTitle)
    writer.name("offer-contact-conection")
    nullableListOfOfferContactConnectionAdapter.toJson(writer, value.contactConnections)
    writer.name("offer-contact-owner-connection")
    nullableListOfOfferContactOwnerConnectionAdapter.toJson(writer, value.contactOwnerConnections)
    writer.name("ks_template_override")
    stringAdapter.toJson(writer, value.templateType)
    writer.name("rich-client-profiles")
    stringAdapter.toJson(writer, value.clientProfiles)
    writer.name("rich-target-audience-markets")
    stringAdapter.toJson(writer, value.targetAudienceMarkets)
    writer.name("rich-services-assets")
    stringAdapter.toJson(writer, value.servicesAssets)
    writer.name("rich-offer-details")
    stringAdapter.toJson(writer, value.offerDetails)
    writer.name("rich-business-pain-point")
    stringAdapter.toJson(writer, value.businessPainPoint)
    writer.name("rich-capgemini-advantage")
    stringAdapter.toJson(writer, value.capgeminiAdvantage)
    writer.name("rich-offer-vision-definition")
    stringAdapter.toJson(writer, value.offerVision)
    writer.name("rich-client-benefits")
    stringAdapter.toJson(writer, value.clientBenefits)
    writer.name("offer-redirect")
    nullablePortfolioOfferRedirectAdapter.toJson(writer, value.redirect)
    writer.name("offer-components")
    nullableListOfPortfolioOfferComponentAdapter.toJson(writer, value.offerComponents)
    writer.name("offer-analyst-relations")
    nullableListOfPortfolioOfferAnalystRelationAdapter.toJson(writer, value.offerAnalystRelations)
    writer.name("analyst-relations")
    nullableListOfPortfolioAnalystRelationAdapter.toJson(writer, value.analystRelations)
    writer.name("partners")
    nullableListOfPortfolioOfferPartnersAdapter.toJson(writer, value.partners)
    writer.name("offer-display-suboffers")
    stringAdapter.toJson(writer, value.displaySubOffers)
    writer.endObject()
  }
}
