/*
 * Converts PortfolioOrganisationMeta to and from a JSON object with hyphenated or prefixed keys.
 * fromJson reads keys in any order into locals and requires the first three. It records in a bit
 * mask which of the last three appeared, then passes that mask to a cached default-argument
 * constructor so absent optional fields take the class defaults. toJson writes all six keys in a
 * fixed order through the same child adapters used for reading.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [PortfolioOrganisationMeta].
 */
class PortfolioOrganisationMetaJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioOrganisationMeta>() {
  /**
   * The index in this list is the selectName result handled by fromJson, so reordering the names
   * changes which branch reads which field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("organisation-active", "organisation-type",
      "organisation-mobileapp-settings", "organisation-display-offers", "_sptt_term_id", "org-redirect")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "active")

  private val nullableOrganisationRedirectAdapter: JsonAdapter<OrganisationRedirect?>
      = moshi.adapter<OrganisationRedirect?>(OrganisationRedirect::class.java, emptySet(), "redirect")

  private val listOfMobileAppSettingAdapter: JsonAdapter<List<MobileAppSetting>>
      = moshi.adapter<List<MobileAppSetting>>(Types.newParameterizedType(List::class.java,
      MobileAppSetting::class.java), emptySet(), "mobileAppSettings")

  @Volatile
  private var constructorRef: Constructor<PortfolioOrganisationMeta>? = null

  override fun toString(): String {
    // Capacity 47 is the exact length of the result: 21 for the prefix, 25 for the class name and
    // 1 for the closing parenthesis.
    val sb = StringBuilder(47)
    sb.append("GeneratedJsonAdapter(").append("PortfolioOrganisationMeta").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): PortfolioOrganisationMeta {
    var active: String? = null
    var type: String? = null
    var mobileAppSettings: List<MobileAppSetting>? = null
    var displayOfferType: String? = null
    var spttTermId: String? = null
    var redirect: OrganisationRedirect? = null
    // All bits start set. Bits 3, 4 and 5 match the parameter positions of displayOfferType,
    // spttTermId and redirect, and a bit left set makes the Kotlin default constructor use that
    // parameter's default. Example: the required keys plus only "org-redirect" give -1 and
    // 0xffffffdf. Bits 3 and 4 stay set, so both strings take defaults while redirect is taken as
    // read, even if null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and overwrites the earlier value; a JSON null for any key but
      // org-redirect throws.
      when (reader.selectName(options)) {
        0 -> {
          active = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "organisation-active",
              reader)
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "organisation-type", reader)
        }
        2 -> {
          mobileAppSettings = listOfMobileAppSettingAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("mobileAppSettings", "organisation-mobileapp-settings", reader)
        }
        3 -> {
          displayOfferType = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("displayOfferType",
              "organisation-display-offers", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          spttTermId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("spttTermId", "_sptt_term_id", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          redirect = nullableOrganisationRedirectAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unmatched name and its value are consumed so the next hasNext starts at the
          // following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<PortfolioOrganisationMeta>? = constructorRef
        ?: PortfolioOrganisationMeta::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            List::class.java, String::class.java, String::class.java, OrganisationRedirect::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The three required fields throw a missing-property error if their keys never appeared; the
    // final null fills the marker slot of the default-argument constructor.
    val result = localConstructor!!.newInstance(
        active ?: throw Util.missingProperty("active", "organisation-active", reader),
        type ?: throw Util.missingProperty("type", "organisation-type", reader),
        mobileAppSettings ?: throw Util.missingProperty("mobileAppSettings",
            "organisation-mobileapp-settings", reader),
        displayOfferType,
        spttTermId,
        redirect,
        mask0,
        /*DefaultConstructorMarker*/null
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: PortfolioOrganisationMeta?) {
    // Null is rejected rather than written as JSON null; callers wanting JSON null must wrap the
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("organisation-active")
    stringAdapter.toJson(writer, value_.active)
    writer.name("organisation-type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("organisation-mobileapp-settings")
    listOfMobileAppSettingAdapter.toJson(writer, value_.mobileAppSettings)
    writer.name("organisation-display-offers")
    stringAdapter.toJson(writer, value_.displayOfferType)
    writer.name("_sptt_term_id")
    stringAdapter.toJson(writer, value_.spttTermId)
    writer.name("org-redirect")
    nullableOrganisationRedirectAdapter.toJson(writer, value_.redirect)
    writer.endObject()
  }
}
