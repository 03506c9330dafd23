/*
 * Reads and writes a News as a 19-key JSON object through Moshi, handing each value to an adapter
 * chosen by type and qualifier. Three adapters are shared by several scalar keys:
 * FallbackEmptyString for strings, FallbackZero for ints and BooleanFromInt for the boolean. The
 * nested objects, the date and the team member list each get their own nullable adapter. fromJson
 * collects values into locals, plus a flag for each key whose value may be null, and then applies
 * them to a default News in one pass; toJson writes the keys in the same order as options. Every
 * adapter is resolved once in the constructor, so a missing qualified adapter makes construction
 * fail, not the first parse.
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

import java.util.Date

import unnamed.BooleanFromInt

class NewsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<News>() {
  /**
   * The index of each name must match its when branch in fromJson (0 to 18); "_embedded" is index
   * 6 and fills the embed property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("URL", "URLDescription",
      "category", "commentsCounter", "contentNew", "date", "_embedded", "file", "headline",
      "idCategory", "idContent", "idFile", "idNews", "isShareable", "likes", "newsContent",
      "teamMembers", "videoURL", "views")

  /**
   * The same instance reads all nine string keys, but the "URL" label passed below is what Moshi
   * uses in its lookup error message.
   */
  @field:FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(NewsJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "URL")

  /**
   * The third argument of moshi.adapter only names the property in Moshi's error if no adapter
   * exists for SettingCompany with this qualifier.
   */
  @field:IgnoreJson
  private val nullableSettingCompanyAtIgnoreJsonAdapter: JsonAdapter<SettingCompany?> =
      moshi.adapter(SettingCompany::class.java,
      Types.getFieldJsonQualifierAnnotations(NewsJsonAdapter::class.java,
      "nullableSettingCompanyAtIgnoreJsonAdapter"), "category")

  @field:FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      Types.getFieldJsonQualifierAnnotations(NewsJsonAdapter::class.java,
      "intAtFallbackZeroAdapter"), "commentsCounter")

  /**
   * Without qualifiers, how a date value becomes a Date depends entirely on what this Moshi
   * instance has registered for Date.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "date")

  /**
   * The property label is "embed" while the JSON key read and written for it is "_embedded".
   */
  private val nullableNewsEmbedAdapter: JsonAdapter<News.NewsEmbed?> =
      moshi.adapter(News.NewsEmbed::class.java, emptySet(), "embed")

  @field:IgnoreJson
  private val nullableFileAtIgnoreJsonAdapter: JsonAdapter<File?> =
      moshi.adapter(File::class.java,
      Types.getFieldJsonQualifierAnnotations(NewsJsonAdapter::class.java,
      "nullableFileAtIgnoreJsonAdapter"), "file")

  @field:BooleanFromInt
  private val booleanAtBooleanFromIntAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType,
      Types.getFieldJsonQualifierAnnotations(NewsJsonAdapter::class.java,
      "booleanAtBooleanFromIntAdapter"), "isShareable")

  @field:IgnoreJson
  private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content?> =
      moshi.adapter(Content::class.java,
      Types.getFieldJsonQualifierAnnotations(NewsJsonAdapter::class.java,
      "nullableContentAtIgnoreJsonAdapter"), "newsContent")

  /**
   * newParameterizedType builds the List<TeamMember> type, so Moshi supplies its collection
   * adapter with TeamMember elements.
   */
  private val nullableListOfTeamMemberAdapter: JsonAdapter<List<TeamMember>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TeamMember::class.java),
      emptySet(), "teamMembers")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("News").append(')') }

  override fun fromJson(reader: JsonReader): News? {
    reader.beginObject()
    var URL: String? = null
    var URLDescription: String? = null
    var category: SettingCompany? = null
    // The Set flags exist for values that may be null: they separate "key present with null" from
    // "key absent", which a null local alone cannot do.
    var categorySet = false
    var commentsCounter: Int? = null
    var contentNew: String? = null
    var date: Date? = null
    var dateSet = false
    var embed: News.NewsEmbed? = null
    var embedSet = false
    var file: File? = null
    var fileSet = false
    var headline: String? = null
    var idCategory: String? = null
    var idContent: String? = null
    var idFile: String? = null
    var idNews: String? = null
    var isShareable: Boolean? = null
    var likes: Int? = null
    var newsContent: Content? = null
    var newsContentSet = false
    var teamMembers: List<TeamMember>? = null
    var teamMembersSet = false
    var videoURL: String? = null
    var views: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          URL = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          // A null for any string key ends the read with an error, even though the key itself was
          // present.
          if (URL == null) {
            throw Util.unexpectedNull("URL", "URL", reader)
          }
        }
        1 -> {
          URLDescription = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (URLDescription == null) {
            throw Util.unexpectedNull("URLDescription", "URLDescription", reader)
          }
        }
        2 -> {
          // No null check here: a null category is accepted, and categorySet records that the key
          // was seen.
          category = nullableSettingCompanyAtIgnoreJsonAdapter.fromJson(reader)
          categorySet = true
        }
        3 -> {
          commentsCounter = intAtFallbackZeroAdapter.fromJson(reader)
          if (commentsCounter == null) {
            throw Util.unexpectedNull("commentsCounter", "commentsCounter", reader)
          }
        }
        4 -> {
          contentNew = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (contentNew == null) {
            throw Util.unexpectedNull("contentNew", "contentNew", reader)
          }
        }
        5 -> {
          // {"date": null} is recorded as present, so the null later replaces the default date.
          date = nullableDateAdapter.fromJson(reader)
          dateSet = true
        }
        6 -> {
          embed = nullableNewsEmbedAdapter.fromJson(reader)
          embedSet = true
        }
        7 -> {
          file = nullableFileAtIgnoreJsonAdapter.fromJson(reader)
          fileSet = true
        }
        8 -> {
          headline = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (headline == null) {
            throw Util.unexpectedNull("headline", "headline", reader)
          }
        }
        9 -> {
          idCategory = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (idCategory == null) {
            throw Util.unexpectedNull("idCategory", "idCategory", reader)
          }
        }
        10 -> {
          idContent = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (idContent == null) {
            throw Util.unexpectedNull("idContent", "idContent", reader)
          }
        }
        11 -> {
          idFile = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (idFile == null) {
            throw Util.unexpectedNull("idFile", "idFile", reader)
          }
        }
        12 -> {
          idNews = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (idNews == null) {
            throw Util.unexpectedNull("idNews", "idNews", reader)
          }
        }
        13 -> {
          // The boolean arrives through the BooleanFromInt adapter, and a null result aborts the
          // read.
          isShareable = booleanAtBooleanFromIntAdapter.fromJson(reader)
          if (isShareable == null) {
            throw Util.unexpectedNull("isShareable", "isShareable", reader)
          }
        }
        14 -> {
          likes = intAtFallbackZeroAdapter.fromJson(reader)
          if (likes == null) {
            throw Util.unexpectedNull("likes", "likes", reader)
          }
        }
        15 -> {
          newsContent = nullableContentAtIgnoreJsonAdapter.fromJson(reader)
          newsContentSet = true
        }
        16 -> {
          // A null list is kept in the local, but the apply block treats it as "keep the default".
          teamMembers = nullableListOfTeamMemberAdapter.fromJson(reader)
          teamMembersSet = true
        }
        17 -> {
          videoURL = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (videoURL == null) {
            throw Util.unexpectedNull("videoURL", "videoURL", reader)
          }
        }
        18 -> {
          views = intAtFallbackZeroAdapter.fromJson(reader)
          if (views == null) {
            throw Util.unexpectedNull("views", "views", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value are skipped, so extra keys, including nested
          // objects, are tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For non-null fields, ?: keeps the constructor default when the key is missing. For flagged
    // fields, a present null replaces the default: with {"date": null} the date becomes null, and
    // with no "date" key the default stays. A null file, newsContent or teamMembers, which are
    // views of embed, keeps what "_embedded" gave.
    return News().apply {
      this.URL = URL ?: this.URL
      this.URLDescription = URLDescription ?: this.URLDescription
      // With {"category": null}, categorySet is true and category becomes null even if News() gave
      // it a value.
      this.category = if (categorySet) category else this.category
      this.commentsCounter = commentsCounter ?: this.commentsCounter
      this.contentNew = contentNew ?: this.contentNew
      this.date = if (dateSet) date else this.date
      this.embed = if (embedSet) embed else this.embed
      // Only a non-null file replaces the default: {"file": null} and a missing "file" key give
      // the same result.
      this.file = if (fileSet) file ?: this.file else this.file
      this.headline = headline ?: this.headline
      this.idCategory = idCategory ?: this.idCategory
      this.idContent = idContent ?: this.idContent
      this.idFile = idFile ?: this.idFile
      this.idNews = idNews ?: this.idNews
      // isShareable is an Int-backed boolean on the wire but is stored here as the Boolean the
      // adapter produced.
      this.isShareable = isShareable ?: this.isShareable
      this.likes = likes ?: this.likes
      this.newsContent = if (newsContentSet) newsContent ?: this.newsContent else this.newsContent
      this.teamMembers = if (teamMembersSet) teamMembers ?: this.teamMembers else this.teamMembers
      this.videoURL = videoURL ?: this.videoURL
      this.views = views ?: this.views
    }
  }

  override fun toJson(writer: JsonWriter, value_: News?) {
    // Writing rejects a null News in the same way as the category adapter; use nullSafe() for
    // nullable values.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("URL")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.URL)
    writer.name("URLDescription")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.URLDescription)
    writer.name("category")
    // Nullable values are passed straight through, so the nested adapter and the writer's null
    // settings decide what appears for a null.
    nullableSettingCompanyAtIgnoreJsonAdapter.toJson(writer, value_.category)
    writer.name("commentsCounter")
    intAtFallbackZeroAdapter.toJson(writer, value_.commentsCounter)
    writer.name("contentNew")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.contentNew)
    writer.name("date")
    nullableDateAdapter.toJson(writer, value_.date)
    // Writing under "_embedded" rather than the property name means a written object reads back
    // into embed.
    writer.name("_embedded")
    nullableNewsEmbedAdapter.toJson(writer, value_.embed)
    writer.name("file")
    nullableFileAtIgnoreJsonAdapter.toJson(writer, value_.file)
    writer.name("headline")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.headline)
    writer.name("idCategory")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.idCategory)
    writer.name("idContent")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.idContent)
    writer.name("idFile")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.idFile)
    writer.name("idNews")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.idNews)
    writer.name("isShareable")
    // Writing uses the same BooleanFromInt adapter as reading, so the encoding stays symmetric.
    booleanAtBooleanFromIntAdapter.toJson(writer, value_.isShareable)
    writer.name("likes")
    intAtFallbackZeroAdapter.toJson(writer, value_.likes)
    writer.name("newsContent")
    nullableContentAtIgnoreJsonAdapter.toJson(writer, value_.newsContent)
    writer.name("teamMembers")
    // The list goes through the same parameterized adapter as in fromJson, and each element is
    // written by Moshi's TeamMember adapter.
    nullableListOfTeamMemberAdapter.toJson(writer, value_.teamMembers)
    writer.name("videoURL")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.videoURL)
    writer.name("views")
    intAtFallbackZeroAdapter.toJson(writer, value_.views)
    writer.endObject()
  }
}
