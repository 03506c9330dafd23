/*
 * Converts PortfolioGroupPriorityMeta to and from JSON with Moshi, using a per-type adapter
 * fetched from the Moshi instance at construction for each of the ten wire keys. fromJson stores
 * values in locals and clears one bit of a mask for each key it recognises. It then builds the
 * object through the Kotlin default-arguments constructor, which is found by reflection once and
 * cached. toJson writes the same keys in the same order. The options order, the when branches, the
 * mask bits and the constructor parameter order must stay aligned.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.JsonQualifierMarker
import java.lang.reflect.Constructor

public class PortfolioGroupPriorityMetaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PortfolioGroupPriorityMeta>() {
  /**
   * The 48 only sizes the builder's initial buffer; the result reads
   * GeneratedJsonAdapter(PortfolioGroupPriorityMeta).
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(")
      append("PortfolioGroupPriorityMeta")
      append(')')
     }

  /**
   * Caches the reflected constructor across fromJson calls; if two threads look it up at once,
   * both get the same constructor, so the second write changes nothing.
   */
  @Volatile
  private var constructorRef: Constructor<PortfolioGroupPriorityMeta>? = null

  /**
   * selectName returns a name's index in this list, and fromJson's when branches and mask bits use
   * those indices, so inserting or reordering a name would shift every branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("group-priority-active",
      "group-priority-contact-conection", "group-priority-offers", "group-priority-contacts-title",
      "gp-type", "gp-hide-offers-by-org", "gp-redirect", "featured_img_url", "gp-order",
      "gp-related-nsos")

  /**
   * One adapter serves all six String properties: active, contactsTitle, groupPriorityType,
   * hideOffersByOrganisation, iconUrl and order.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "active")

  private val nullableListOfPortfolioGroupPriorityContactConnectionAdapter:
      JsonAdapter<List<PortfolioGroupPriorityContactConnection>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PortfolioGroupPriorityContactConnection::class.java), emptySet(), "contacts")

  private val nullableListOfPortfolioGroupPriorityExternalFilesConnectionGroupAdapter:
      JsonAdapter<List<PortfolioGroupPriorityExternalFilesConnectionGroup>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PortfolioGroupPriorityExternalFilesConnectionGroup::class.java), emptySet(),
      "externalFilesConnectionsGroupList")

  private val nullablePortfolioGroupPriorityRedirectAdapter:
      JsonAdapter<PortfolioGroupPriorityRedirect?> =
      moshi.adapter(PortfolioGroupPriorityRedirect::class.java, emptySet(), "groupPriorityRedirect")

  /**
   * Types.getFieldJsonQualifierAnnotations reads the qualifier annotations on this very field and
   * passes them to moshi.adapter, so the map is served by an adapter registered for that
   * qualifier; the name string must match this field's name or the lookup throws.
   */
  @field:JsonQualifierMarker
  private val
      nullableMapOfStringListOfPortfolioRelatedNSOAtMapFromListOrMapAdapter:
      JsonAdapter<Map<String, List<PortfolioRelatedNSO>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, PortfolioRelatedNSO::class.java)),
      Types.getFieldJsonQualifierAnnotations(PortfolioGroupPriorityMetaJsonAdapter::class.java,
      "nullableMapOfStringListOfPortfolioRelatedNSOAtMapFromListOrMapAdapter"), "relatedNso")

  public override fun fromJson(reader: JsonReader): PortfolioGroupPriorityMeta {
    var active: String? = null
    var contacts: List<PortfolioGroupPriorityContactConnection>? = null
    var externalFilesConnectionsGroupList:
        List<PortfolioGroupPriorityExternalFilesConnectionGroup>? = null
    var contactsTitle: String? = null
    var groupPriorityType: String? = null
    var hideOffersByOrganisation: String? = null
    var groupPriorityRedirect: PortfolioGroupPriorityRedirect? = null
    var iconUrl: String? = null
    var order: String? = null
    var relatedNso: Map<String, List<PortfolioRelatedNSO>>? = null
    // Starts with every bit set, and a bit still set means the constructor uses that parameter's
    // default; a key present with a JSON null still clears its bit, so null is then passed
    // explicitly.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          active = nullableStringAdapter.fromJson(reader)
          // 0xfffffffe is ~0x1 and clears bit 0; later branches clear bits 1 to 9 the same way,
          // ending with ~0x200 for index 9.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          contacts = nullableListOfPortfolioGroupPriorityContactConnectionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          externalFilesConnectionsGroupList =
              nullableListOfPortfolioGroupPriorityExternalFilesConnectionGroupAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          contactsTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          groupPriorityType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          hideOffersByOrganisation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          groupPriorityRedirect = nullablePortfolioGroupPriorityRedirectAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          iconUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          order = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          relatedNso =
              nullableMapOfStringListOfPortfolioRelatedNSOAtMapFromListOrMapAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Kotlin's default-arguments constructor takes the ten properties in declaration order, then
    // the Int mask and a DefaultConstructorMarker; only the first call pays for the reflective
    // lookup.
    val localConstructor: Constructor<PortfolioGroupPriorityMeta> = this.constructorRef ?:
        PortfolioGroupPriorityMeta::class.java.getDeclaredConstructor(String::class.java, List::class.java, List::class.java, String::class.java, String::class.java, String::class.java, PortfolioGroupPriorityRedirect::class.java, String::class.java, String::class.java, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Example: JSON holding only gp-type and gp-order clears bits 4 and 8, so mask0 is ~0x110 =
    // -273, and the other eight properties get their default null. A repeated key just overwrites
    // its local with the last value.
    return localConstructor.newInstance(
      active,
      contacts,
      externalFilesConnectionsGroupList,
      contactsTitle,
      groupPriorityType,
      hideOffersByOrganisation,
      groupPriorityRedirect,
      iconUrl,
      order,
      relatedNso,
      mask0,
      /* DefaultConstructorMarker */ null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PortfolioGroupPriorityMeta?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes every key without checking for null, so null properties go to the nullable adapters
    // as nulls instead of being skipped here.
    writer.beginObject()
    writer.name("group-priority-active")
    nullableStringAdapter.toJson(writer, value_.active)
    writer.name("group-priority-contact-conection")
    nullableListOfPortfolioGroupPriorityContactConnectionAdapter.toJson(writer, value_.contacts)
    writer.name("group-priority-offers")
    nullableListOfPortfolioGroupPriorityExternalFilesConnectionGroupAdapter.toJson(writer,
        value_.externalFilesConnectionsGroupList)
    writer.name("group-priority-contacts-title")
    nullableStringAdapter.toJson(writer, value_.contactsTitle)
    writer.name("gp-type")
    nullableStringAdapter.toJson(writer, value_.groupPriorityType)
    writer.name("gp-hide-offers-by-org")
    nullableStringAdapter.toJson(writer, value_.hideOffersByOrganisation)
    writer.name("gp-redirect")
    nullablePortfolioGroupPriorityRedirectAdapter.toJson(writer, value_.groupPriorityRedirect)
    writer.name("featured_img_url")
    nullableStringAdapter.toJson(writer, value_.iconUrl)
    writer.name("gp-order")
    nullableStringAdapter.toJson(writer, value_.order)
    writer.name("gp-related-nsos")
    nullableMapOfStringListOfPortfolioRelatedNSOAtMapFromListOrMapAdapter.toJson(writer,
        value_.relatedNso)
    writer.endObject()
  }
}
