/*
 * Converts EngagementKeyFact objects to and from JSON objects using Moshi. The constructor
 * resolves three delegate adapters once from the given Moshi, and all three id strings share one
 * of them. fromJson reads each key into a local variable, then creates a fresh EngagementKeyFact
 * and copies over only what was read, so a missing key keeps the value that EngagementKeyFact's
 * constructor gave it. toJson writes all five keys in a fixed order through the same delegates.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EngagementKeyFactJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EngagementKeyFact>() {
  /**
   * selectName returns a key's position in this list, or -1 for any other key. The branches in
   * fromJson rely on these positions, so reordering the names means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("engagement",
      "idEngagement", "idEngagementKeyFact", "idKeyFact", "keyFact")

  private val nullableEngagementAdapter: JsonAdapter<Engagement?> =
      moshi.adapter(Engagement::class.java, emptySet(), "engagement")

  /**
   * getFieldJsonQualifierAnnotations reads this annotation back from the field whose name is given
   * in the string, so renaming the field without changing the string loses the qualifier.
   */
  @field:FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
          Types.getFieldJsonQualifierAnnotations(EngagementKeyFactJsonAdapter::class.java,
          "stringAtFallbackEmptyStringAdapter"), "idEngagement")

  private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
      moshi.adapter(SettingCompany::class.java, emptySet(), "keyFact")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("EngagementKeyFact").append(')') }

  override fun fromJson(reader: JsonReader): EngagementKeyFact {
    reader.beginObject()
    var engagement: Engagement? = null
    // engagement may legally be null, so only this flag tells an explicit JSON null apart from an
    // absent key.
    var engagementSet = false
    var idEngagement: String? = null
    var idEngagementKeyFact: String? = null
    var idKeyFact: String? = null
    var keyFact: SettingCompany? = null
    var keyFactSet = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key has both its name and its value skipped, so the reader stays positioned
          // at the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          engagement = nullableEngagementAdapter.fromJson(reader)
          engagementSet = true
        }
        1 -> {
          idEngagement = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          // A null result stops parsing with an exception naming the key and the reader path.
          // After the loop, a null id local can therefore only mean the key was absent.
          if (idEngagement == null) {
            throw Util.unexpectedNull("idEngagement", "idEngagement", reader)
          }
        }
        2 -> {
          idEngagementKeyFact = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (idEngagementKeyFact == null) {
            throw Util.unexpectedNull("idEngagementKeyFact", "idEngagementKeyFact", reader)
          }
        }
        3 -> {
          idKeyFact = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (idKeyFact == null) {
            throw Util.unexpectedNull("idKeyFact", "idKeyFact", reader)
          }
        }
        4 -> {
          keyFact = nullableSettingCompanyAdapter.fromJson(reader)
          keyFactSet = true
        }
      }
    }
    reader.endObject()
    // When a key repeats, the later value overwrites the local, so
    // {"idKeyFact":"a","idKeyFact":"b"} yields "b".
    return EngagementKeyFact().apply {
      this.engagement = if (engagementSet) engagement else this.engagement
      this.idEngagement = idEngagement ?: this.idEngagement
      this.idEngagementKeyFact = idEngagementKeyFact ?: this.idEngagementKeyFact
      this.idKeyFact = idKeyFact ?: this.idKeyFact
      this.keyFact = if (keyFactSet) keyFact else this.keyFact
    }
  }

  override fun toJson(writer: JsonWriter, value: EngagementKeyFact?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("engagement")
    nullableEngagementAdapter.toJson(writer, value.engagement)
    writer.name("idEngagement")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idEngagement)
    writer.name("idEngagementKeyFact")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idEngagementKeyFact)
    writer.name("idKeyFact")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idKeyFact)
    writer.name("keyFact")
    nullableSettingCompanyAdapter.toJson(writer, value.keyFact)
    writer.endObject()
  }
}
