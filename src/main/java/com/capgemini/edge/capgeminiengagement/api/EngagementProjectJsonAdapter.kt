/*
 * Converts EngagementProject objects to and from JSON objects with eleven keys using Moshi. The
 * constructor resolves the delegate adapters once: one qualified string adapter shared by all
 * seven string keys, a qualified int adapter for order, a plain one for "_embedded", and
 * IgnoreJson-qualified ones for the top-level engagement and icon. fromJson collects values into
 * locals, then creates a fresh EngagementProject and assigns them in a fixed order, with embed
 * first, because engagement and icon write through to that embed. toJson writes every key, so the
 * embedded members also reach the writer under their top-level keys.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EngagementProjectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EngagementProject>() {
  /**
   * The branch numbers in fromJson are positions in this list, and selectName yields -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contentProject",
      "_embedded", "engagement", "headline", "icon", "idEngagement", "idEngagementProject",
      "idIcon", "idProjectType", "name", "order")

  /**
   * The qualifier is read back from this field using the name in the string, so the field name and
   * the string must change together.
   */
  @field:FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
          Types.getFieldJsonQualifierAnnotations(EngagementProjectJsonAdapter::class.java,
          "stringAtFallbackEmptyStringAdapter"), "contentProject")

  private val nullableEngagementProjectEmbeddedAdapter:
      JsonAdapter<EngagementProject.EngagementProjectEmbedded?> =
          moshi.adapter(EngagementProject.EngagementProjectEmbedded::class.java, emptySet(), "embed")

  /**
   * The adapter is looked up with the IgnoreJson qualifier taken from this field, so Moshi's
   * adapter for that qualifier handles the top-level engagement key in both directions.
   */
  @field:IgnoreJson
  private val nullableEngagementAtIgnoreJsonAdapter: JsonAdapter<Engagement?> =
      moshi.adapter(Engagement::class.java,
          Types.getFieldJsonQualifierAnnotations(EngagementProjectJsonAdapter::class.java,
          "nullableEngagementAtIgnoreJsonAdapter"), "engagement")

  @field:IgnoreJson
  private val nullableSettingGlobalAtIgnoreJsonAdapter: JsonAdapter<SettingGlobal?> =
      moshi.adapter(SettingGlobal::class.java,
          Types.getFieldJsonQualifierAnnotations(EngagementProjectJsonAdapter::class.java,
          "nullableSettingGlobalAtIgnoreJsonAdapter"), "icon")

  @field:FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java,
          Types.getFieldJsonQualifierAnnotations(EngagementProjectJsonAdapter::class.java,
          "intAtFallbackZeroAdapter"), "order")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("EngagementProject").append(')') }

  override fun fromJson(reader: JsonReader): EngagementProject {
    reader.beginObject()
    // Non-null properties are read into nullable locals. Because every null value read throws
    // below, a null local afterwards means the key never appeared.
    var contentProject: String? = null
    var embed: EngagementProject.EngagementProjectEmbedded? = null
    // The three nullable properties each get a flag that separates an explicit JSON null from an
    // absent key.
    var embedSet = false
    var engagement: Engagement? = null
    var engagementSet = false
    var headline: String? = null
    var icon: SettingGlobal? = null
    var iconSet = false
    var idEngagement: String? = null
    var idEngagementProject: String? = null
    var idIcon: String? = null
    var idProjectType: String? = null
    var name: String? = null
    var order: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skipping both the name and the value keeps the reader on the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          contentProject = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (contentProject == null) {
            throw Util.unexpectedNull("contentProject", "contentProject", reader)
          }
        }
        1 -> {
          embed = nullableEngagementProjectEmbeddedAdapter.fromJson(reader)
          embedSet = true
        }
        2 -> {
          engagement = nullableEngagementAtIgnoreJsonAdapter.fromJson(reader)
          engagementSet = true
        }
        3 -> {
          headline = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (headline == null) {
            throw Util.unexpectedNull("headline", "headline", reader)
          }
        }
        4 -> {
          icon = nullableSettingGlobalAtIgnoreJsonAdapter.fromJson(reader)
          iconSet = true
        }
        5 -> {
          idEngagement = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (idEngagement == null) {
            throw Util.unexpectedNull("idEngagement", "idEngagement", reader)
          }
        }
        6 -> {
          idEngagementProject = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (idEngagementProject == null) {
            throw Util.unexpectedNull("idEngagementProject", "idEngagementProject", reader)
          }
        }
        7 -> {
          idIcon = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (idIcon == null) {
            throw Util.unexpectedNull("idIcon", "idIcon", reader)
          }
        }
        8 -> {
          idProjectType = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (idProjectType == null) {
            throw Util.unexpectedNull("idProjectType", "idProjectType", reader)
          }
        }
        9 -> {
          name = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        10 -> {
          // order is read as a boxed Int, so a null from intAtFallbackZeroAdapter fails here just
          // as a null string does.
          order = intAtFallbackZeroAdapter.fromJson(reader)
          if (order == null) {
            throw Util.unexpectedNull("order", "order", reader)
          }
        }
      }
    }
    reader.endObject()
    // The fresh object supplies the defaults: an absent key keeps "" for strings and 0 for order,
    // and a repeated key keeps the last value read. A body without "order" therefore yields order
    // 0.
    return EngagementProject().apply {
      this.contentProject = contentProject ?: this.contentProject
      // The lines below always call the engagement and icon setters, even for absent keys, and
      // those setters create an empty block when embed is null. The returned project therefore
      // never has a null embed, even for "_embedded": null.
      this.embed = if (embedSet) embed else this.embed
      // This runs after embed is assigned. If both keys were present, a non-null top-level
      // engagement replaces the one taken from "_embedded"; a null one keeps it.
      this.engagement = if (engagementSet) engagement ?: this.engagement else this.engagement
      this.headline = headline ?: this.headline
      // Same precedence as engagement: a non-null top-level "icon" overrides the embedded icon.
      this.icon = if (iconSet) icon ?: this.icon else this.icon
      this.idEngagement = idEngagement ?: this.idEngagement
      this.idEngagementProject = idEngagementProject ?: this.idEngagementProject
      this.idIcon = idIcon ?: this.idIcon
      this.idProjectType = idProjectType ?: this.idProjectType
      this.name = name ?: this.name
      this.order = order ?: this.order
    }
  }

  override fun toJson(writer: JsonWriter, value: EngagementProject?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contentProject")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.contentProject)
    // value.engagement and value.icon read from value.embed, so each embedded member is passed
    // twice: once inside "_embedded" and once to its IgnoreJson adapter below.
    writer.name("_embedded")
    nullableEngagementProjectEmbeddedAdapter.toJson(writer, value.embed)
    writer.name("engagement")
    nullableEngagementAtIgnoreJsonAdapter.toJson(writer, value.engagement)
    writer.name("headline")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.headline)
    writer.name("icon")
    nullableSettingGlobalAtIgnoreJsonAdapter.toJson(writer, value.icon)
    writer.name("idEngagement")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idEngagement)
    writer.name("idEngagementProject")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idEngagementProject)
    writer.name("idIcon")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idIcon)
    writer.name("idProjectType")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idProjectType)
    writer.name("name")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.name)
    writer.name("order")
    intAtFallbackZeroAdapter.toJson(writer, value.order)
    writer.endObject()
  }
}
