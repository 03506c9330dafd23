/*
 * Converts the JSON object behind Agenda.AgendaEmbedded to and from that class, mapping seven
 * capitalised JSON keys to properties, such as AdditionalInformation to additionalInfoList and
 * TeamMembers to teamMemberList. Values pass through nested adapters built once from the Moshi
 * instance in the constructor. fromJson reads keys in any order into locals, then copies them onto
 * a newly constructed object. toJson writes all seven keys in a fixed order. Location and Type
 * share one SettingCompany adapter.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Json adapter for [Agenda.AgendaEmbedded] class.
 *
 */
internal class Agenda_AgendaEmbeddedJsonAdapter(moshi: Moshi) : JsonAdapter<Agenda.AgendaEmbedded>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson must keep this order; inserting or moving a name shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("AdditionalInformation", "Content",
      "File", "Files", "Location", "TeamMembers", "Type")

  private val nullableListOfSettingCompanyAdapter: JsonAdapter<List<SettingCompany>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, SettingCompany::class.java),
          emptySet(), "additionalInfoList")

  private val nullableContentAdapter: JsonAdapter<Content?> = moshi.adapter(Content::class.java,
      emptySet(), "content")

  private val nullableFileAdapter: JsonAdapter<File?> = moshi.adapter(File::class.java, emptySet(),
      "file")

  /**
   * List and MutableList are the same java.util.List type at runtime, so a List parameterized type
   * serves the mutable files property.
   */
  private val nullableListOfFileAdapter: JsonAdapter<MutableList<File>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, File::class.java), emptySet(), "files")

  private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> = moshi.adapter(
      SettingCompany::class.java, emptySet(), "location")

  private val nullableListOfTeamMemberAdapter: JsonAdapter<List<TeamMember>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, TeamMember::class.java), emptySet(),
          "teamMemberList")

  /**
   * Capacity 43 is the exact result length: 21 characters for the prefix, 21 for
   * Agenda.AgendaEmbedded and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("Agenda.AgendaEmbedded").append(')')
  }

  override fun fromJson(reader: JsonReader): Agenda.AgendaEmbedded {
    reader.beginObject()
    var additionalInfoList: List<SettingCompany>? = null
    // Each Set byte records whether its key appeared, apart from the value itself. A present key
    // holding JSON null must still overwrite the default, and a null local alone cannot tell that
    // case from an absent key.
    var additionalInfoListSet: Byte = 0
    var contentSet: Byte = 0
    var content: Content? = null
    var fileSet: Byte = 0
    var file: File? = null
    var filesSet: Byte = 0
    var files: MutableList<File>? = null
    var locationSet: Byte = 0
    var location: SettingCompany? = null
    var teamMemberListSet: Byte = 0
    var teamMemberList: List<TeamMember>? = null
    var typeSet: Byte = 0
    var type: SettingCompany? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          additionalInfoList = nullableListOfSettingCompanyAdapter.fromJson(reader)
          // 0xff marks the key as seen; the copy step only tests for zero.
          additionalInfoListSet = 0xff.toByte()
        }
        1 -> {
          content = nullableContentAdapter.fromJson(reader)
          contentSet = 0xff.toByte()
        }
        2 -> {
          file = nullableFileAdapter.fromJson(reader)
          fileSet = 0xff.toByte()
        }
        3 -> {
          files = nullableListOfFileAdapter.fromJson(reader)
          filesSet = 0xff.toByte()
        }
        4 -> {
          location = nullableSettingCompanyAdapter.fromJson(reader)
          locationSet = 0xff.toByte()
        }
        5 -> {
          teamMemberList = nullableListOfTeamMemberAdapter.fromJson(reader)
          teamMemberListSet = 0xff.toByte()
        }
        6 -> {
          type = nullableSettingCompanyAdapter.fromJson(reader)
          typeSet = 0xff.toByte()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys keep what the no-argument constructor set, while present ones replace it even
    // with null. For example, {"Content": null, "Extra": 1} sets content to null, skips Extra and
    // leaves the other six properties at their defaults.
    return Agenda.AgendaEmbedded().apply {
      this.additionalInfoList = if (additionalInfoListSet.toInt() == 0) { this.additionalInfoList } else { additionalInfoList }
      this.content = if (contentSet.toInt() == 0) { this.content } else { content }
      this.file = if (fileSet.toInt() == 0) { this.file } else { file }
      this.files = if (filesSet.toInt() == 0) { this.files } else { files }
      this.location = if (locationSet.toInt() == 0) { this.location } else { location }
      this.teamMemberList = if (teamMemberListSet.toInt() == 0) { this.teamMemberList } else { teamMemberList }
      this.type = if (typeSet.toInt() == 0) { this.type } else { type }
    }
  }

  override fun toJson(writer: JsonWriter, value_: Agenda.AgendaEmbedded?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its property is null; whether a null entry reaches the output
    // follows the writer's serializeNulls setting.
    writer.name("AdditionalInformation")
    nullableListOfSettingCompanyAdapter.toJson(writer, value_.additionalInfoList)
    writer.name("Content")
    nullableContentAdapter.toJson(writer, value_.content)
    writer.name("File")
    nullableFileAdapter.toJson(writer, value_.file)
    writer.name("Files")
    nullableListOfFileAdapter.toJson(writer, value_.files)
    writer.name("Location")
    nullableSettingCompanyAdapter.toJson(writer, value_.location)
    writer.name("TeamMembers")
    nullableListOfTeamMemberAdapter.toJson(writer, value_.teamMemberList)
    writer.name("Type")
    nullableSettingCompanyAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
