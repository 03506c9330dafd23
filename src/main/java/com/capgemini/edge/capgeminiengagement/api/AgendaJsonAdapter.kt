/*
 * Converts Agenda objects to and from JSON objects with Moshi. The constructor builds one delegate
 * adapter per value shape, and several properties share the same delegate. Qualifier annotations
 * on some delegate fields pick special handling for strings, integer-coded booleans, formatted
 * dates and the embedded section. fromJson gathers values into locals and then copies them onto a
 * freshly constructed Agenda, so keys missing from the input keep that object's defaults. toJson
 * writes all twenty-five keys in one fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.capgemini.edge.capgeminiengagement.api.adapters.SimpleDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date
import unnamed.BooleanFromInt

class AgendaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Agenda>() {
  /**
   * selectName returns a position in this list, and the when branches in fromJson rely on that
   * exact order, so "_embedded" at position 3 fills embed. Inserting a name anywhere but the end
   * shifts every later index and misroutes values. Any name not listed yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("additionalInfoList",
      "customCardTitle", "email", "_embedded", "endDate", "file", "files", "filteredByKeyword",
      "hideTime", "idAgendaEntry", "idContent", "idFile", "idLocation", "idType", "isOnline",
      "location", "showRegisterButtons", "startDate", "subject", "targetAudience", "teamMembers",
      "timezone", "title", "type", "videoURL")

  /**
   * The last argument to moshi.adapter is the JSON name used in lookup error messages. No
   * qualifier is given, so the default list handling for SettingCompany applies.
   */
  private val nullableListOfSettingCompanyAdapter:
      JsonAdapter<List<SettingCompany>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SettingCompany::class.java),
      emptySet(), "additionalInfoList")

  // Qualifier annotations are read back from these fields by name.
  @field:FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(AgendaJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "customCardTitle")

  /**
   * The JSON key "_embedded" feeds the Kotlin property embed. The IgnoreJson qualifier is read
   * back from this field's own annotation.
   */
  @field:IgnoreJson
  private val nullableAgendaEmbeddedAtIgnoreJsonAdapter:
      JsonAdapter<Agenda.AgendaEmbedded?> = moshi.adapter(Agenda.AgendaEmbedded::class.java,
      Types.getFieldJsonQualifierAnnotations(AgendaJsonAdapter::class.java,
      "nullableAgendaEmbeddedAtIgnoreJsonAdapter"), "embed")

  /**
   * This one delegate parses both endDate and startDate with the pattern given in the annotation,
   * so changing the pattern affects both.
   */
  @field:SimpleDate(format = "yyyy-MM-dd HH:mm:ss")
  private val nullableDateAtSimpleDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
      Types.getFieldJsonQualifierAnnotations(AgendaJsonAdapter::class.java,
      "nullableDateAtSimpleDateAdapter"), "endDate")

  /**
   * This adapter has no qualifiers. It serves only the single "file" key, while "files" uses the
   * list adapter below.
   */
  private val nullableFileAdapter: JsonAdapter<File?> = moshi.adapter(File::class.java, emptySet(),
      "file")

  /**
   * The declared MutableList type matches Agenda.files. The runtime type still comes from a List
   * parameterized type.
   */
  private val nullableListOfFileAdapter: JsonAdapter<MutableList<File>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, File::class.java), emptySet(),
      "files")

  /**
   * Only filteredByKeyword is a nullable string without the FallbackEmptyString qualifier.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "filteredByKeyword")

  /**
   * This adapter is requested for primitive boolean and is shared by hideTime, isOnline and
   * showRegisterButtons. A null result from it makes fromJson throw.
   */
  @field:BooleanFromInt
  private val booleanAtBooleanFromIntAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!,
      Types.getFieldJsonQualifierAnnotations(AgendaJsonAdapter::class.java,
      "booleanAtBooleanFromIntAdapter"), "hideTime")

  /**
   * This adapter is shared by both the location and type keys.
   */
  private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
      moshi.adapter(SettingCompany::class.java, emptySet(), "location")

  private val nullableListOfTeamMemberAdapter: JsonAdapter<List<TeamMember>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TeamMember::class.java),
      emptySet(), "teamMembers")

  /**
   * The capacity 28 is the exact length of "GeneratedJsonAdapter(Agenda)": 21 characters plus 6
   * plus 1.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Agenda").append(')')
      }

  /**
   * The reader must be positioned at the start of an object. Keys may come in any order. A
   * repeated key overwrites the earlier value, because each branch simply reassigns its local.
   */
  override fun fromJson(reader: JsonReader): Agenda {
      var additionalInfoList: List<SettingCompany>? = null
      var customCardTitle: String? = null
      var email: String? = null
      var embed: Agenda.AgendaEmbedded? = null
      var endDate: Date? = null
      var file: File? = null
      var files: MutableList<File>? = null
      var filteredByKeyword: String? = null
      var hideTime: Boolean? = null
      var idAgendaEntry: String? = null
      var idContent: String? = null
      var idFile: String? = null
      var idLocation: String? = null
      var idType: String? = null
      var isOnline: Boolean? = null
      var location: SettingCompany? = null
      var showRegisterButtons: Boolean? = null
      var startDate: Date? = null
      var subject: String? = null
      var targetAudience: String? = null
      var teamMembers: List<TeamMember>? = null
      var timezone: String? = null
      var title: String? = null
      var type: SettingCompany? = null
      var videoURL: String? = null
      // Only properties that accept null get a Set flag. The flag tells an explicit JSON null,
      // which must be stored, apart from an absent key, which must keep the default.
      var additionalInfoListSet = false
      var endDateSet = false
      var fileSet = false
      var filesSet = false
      var filteredByKeywordSet = false
      var locationSet = false
      var startDateSet = false
      var teamMembersSet = false
      var typeSet = false
      var embedSet = false

      reader.beginObject()
      while (reader.hasNext()) {
        // Each branch consumes exactly one value through its delegate. This keeps the reader
        // aligned for the next hasNext and selectName.
        when (reader.selectName(options)) {
          0 -> {
            additionalInfoList =
                nullableListOfSettingCompanyAdapter.fromJson(reader)
            additionalInfoListSet = true
          }
          // For non-null string properties, a null from the delegate throws at once. The thrown
          // exception is built by Util.unexpectedNull from the property name, the JSON name and
          // the reader.
          1 -> customCardTitle = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("customCardTitle", "customCardTitle", reader)
          2 -> email = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("email", "email", reader)
          // No Set-flag branch throws on null, so {"_embedded": null} leaves embed null with
          // embedSet true.
          3 -> {
            embed = nullableAgendaEmbeddedAtIgnoreJsonAdapter.fromJson(reader)
            embedSet = true
          }
          4 -> {
            endDate = nullableDateAtSimpleDateAdapter.fromJson(reader)
            endDateSet = true
          }
          5 -> {
            file = nullableFileAdapter.fromJson(reader)
            fileSet = true
          }
          6 -> {
            files = nullableListOfFileAdapter.fromJson(reader)
            filesSet = true
          }
          7 -> {
            filteredByKeyword = nullableStringAdapter.fromJson(reader)
            filteredByKeywordSet = true
          }
          // This reads through the integer-coded boolean delegate. A null result aborts parsing,
          // just as it does for the required strings.
          8 -> hideTime = booleanAtBooleanFromIntAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("hideTime", "hideTime", reader)
          9 -> idAgendaEntry = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("idAgendaEntry", "idAgendaEntry", reader)
          10 -> idContent = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("idContent", "idContent", reader)
          11 -> idFile = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("idFile", "idFile", reader)
          12 -> idLocation = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("idLocation", "idLocation", reader)
          13 -> idType = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("idType", "idType", reader)
          14 -> isOnline = booleanAtBooleanFromIntAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isOnline", "isOnline", reader)
          15 -> {
            location = nullableSettingCompanyAdapter.fromJson(reader)
            locationSet = true
          }
          16 -> showRegisterButtons = booleanAtBooleanFromIntAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("showRegisterButtons", "showRegisterButtons", reader)
          17 -> {
            startDate = nullableDateAtSimpleDateAdapter.fromJson(reader)
            startDateSet = true
          }
          18 -> subject = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("subject", "subject", reader)
          19 -> targetAudience = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("targetAudience", "targetAudience", reader)
          20 -> {
            teamMembers = nullableListOfTeamMemberAdapter.fromJson(reader)
            teamMembersSet = true
          }
          21 -> timezone = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("timezone", "timezone", reader)
          22 -> title = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("title", "title", reader)
          23 -> {
            type = nullableSettingCompanyAdapter.fromJson(reader)
            typeSet = true
          }
          24 -> videoURL = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("videoURL", "videoURL", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Both the name and its value must be consumed. Otherwise the next loop pass would
            // find a value where it expects a name.
            reader.skipValue()
          }
        }
      }
      // endObject checks that the whole object was consumed before the Agenda is built.
      reader.endObject()
      // Agenda is created with its no-argument constructor, so the initializers of its properties
      // supply every default.
      val result = Agenda()
      result.also {
        // For flagged properties, {"additionalInfoList": null} stores null. If the key is missing,
        // the flag stays false and the default is kept.
        it.additionalInfoList = if (additionalInfoListSet) additionalInfoList else
            it.additionalInfoList
        // A non-null property's local can only still be null if its key never appeared, because a
        // null read already threw. The elvis therefore keeps the default only for absent keys.
        it.customCardTitle = customCardTitle ?: it.customCardTitle
        it.email = email ?: it.email
        it.embed = if (embedSet) embed else it.embed
        it.endDate = if (endDateSet) endDate else it.endDate
        it.file = if (fileSet) file else it.file
        it.files = if (filesSet) files else it.files
        it.filteredByKeyword = if (filteredByKeywordSet) filteredByKeyword else
            it.filteredByKeyword
        // Booleans follow the same rule. A missing "hideTime" keeps Agenda's initial value rather
        // than becoming false.
        it.hideTime = hideTime ?: it.hideTime
        it.idAgendaEntry = idAgendaEntry ?: it.idAgendaEntry
        it.idContent = idContent ?: it.idContent
        it.idFile = idFile ?: it.idFile
        it.idLocation = idLocation ?: it.idLocation
        it.idType = idType ?: it.idType
        it.isOnline = isOnline ?: it.isOnline
        // location and type are parsed by the same adapter but keep separate flags, so one being
        // absent does not affect the other.
        it.location = if (locationSet) location else it.location
        it.showRegisterButtons = showRegisterButtons ?: it.showRegisterButtons
        it.startDate = if (startDateSet) startDate else it.startDate
        it.subject = subject ?: it.subject
        it.targetAudience = targetAudience ?: it.targetAudience
        it.teamMembers = if (teamMembersSet) teamMembers else it.teamMembers
        it.timezone = timezone ?: it.timezone
        it.title = title ?: it.title
        it.type = if (typeSet) type else it.type
        it.videoURL = videoURL ?: it.videoURL
      }
      return result
  }

  /**
   * A null Agenda is rejected, with a message pointing to nullSafe(). Every key is written whether
   * or not its value is null, in the same order as options.
   */
  override fun toJson(writer: JsonWriter, value: Agenda?) {
      if (value == null) {
        // Throwing here, instead of writing a JSON null, is why callers need nullSafe() for
        // nullable Agenda values.
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("additionalInfoList")
      nullableListOfSettingCompanyAdapter.toJson(writer, value.additionalInfoList)
      writer.name("customCardTitle")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.customCardTitle)
      writer.name("email")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.email)
      // The written key is "_embedded", not the property name embed. This mirrors the read side so
      // that output can be parsed back.
      writer.name("_embedded")
      nullableAgendaEmbeddedAtIgnoreJsonAdapter.toJson(writer, value.embed)
      writer.name("endDate")
      nullableDateAtSimpleDateAdapter.toJson(writer, value.endDate)
      writer.name("file")
      nullableFileAdapter.toJson(writer, value.file)
      writer.name("files")
      nullableListOfFileAdapter.toJson(writer, value.files)
      writer.name("filteredByKeyword")
      nullableStringAdapter.toJson(writer, value.filteredByKeyword)
      writer.name("hideTime")
      // The three booleans go out through the same qualified delegate that reads them, so their
      // JSON form stays symmetric.
      booleanAtBooleanFromIntAdapter.toJson(writer, value.hideTime)
      writer.name("idAgendaEntry")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.idAgendaEntry)
      writer.name("idContent")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.idContent)
      writer.name("idFile")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.idFile)
      writer.name("idLocation")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.idLocation)
      writer.name("idType")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.idType)
      writer.name("isOnline")
      booleanAtBooleanFromIntAdapter.toJson(writer, value.isOnline)
      writer.name("location")
      // location and type are written through the one shared SettingCompany adapter.
      nullableSettingCompanyAdapter.toJson(writer, value.location)
      writer.name("showRegisterButtons")
      booleanAtBooleanFromIntAdapter.toJson(writer, value.showRegisterButtons)
      writer.name("startDate")
      nullableDateAtSimpleDateAdapter.toJson(writer, value.startDate)
      writer.name("subject")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.subject)
      writer.name("targetAudience")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.targetAudience)
      writer.name("teamMembers")
      nullableListOfTeamMemberAdapter.toJson(writer, value.teamMembers)
      writer.name("timezone")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.timezone)
      writer.name("title")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.title)
      writer.name("type")
      nullableSettingCompanyAdapter.toJson(writer, value.type)
      writer.name("videoURL")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.videoURL)
      // Closing the object here finishes one complete Agenda, matching the single object that
      // fromJson consumes.
      writer.endObject()
  }
}
