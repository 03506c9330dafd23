/*
 * Converts UserContentReaction to and from JSON with Moshi. fromJson reads each known key into a
 * local, using flags for the nullable ones, then applies them to a new UserContentReaction in a
 * fixed order; toJson writes every property. The team member travels both inside "_embedded" and
 * under a top-level "teamMember" key. The two meet in the entity's teamMember property, which
 * writes into embedded.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserContentReactionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserContentReaction>() {
  /**
   * The when branches in fromJson switch on the index order of this table.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deleteReaction", "_embedded",
      "idContent", "idUser", "idUserContentReaction", "teamMember", "type")

  /**
   * Shared by the four non-null string keys; a JSON null for any of them fails instead of falling
   * back to a default.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deleteReaction")

  /**
   * Its qualifier annotations are read by reflection from this very field, so Moshi returns
   * whichever adapter is registered for IgnoreJson on this type. The field-name string must match
   * this property's name for the lookup to succeed.
   */
  @IgnoreJson
  private val nullableUserContentReactionEmbedAtIgnoreJsonAdapter:
      JsonAdapter<UserContentReaction.UserContentReactionEmbed?> =
      moshi.adapter(UserContentReaction.UserContentReactionEmbed::class.java,
      Types.getFieldJsonQualifierAnnotations(UserContentReactionJsonAdapter::class.java,
      "nullableUserContentReactionEmbedAtIgnoreJsonAdapter"),
      "embedded")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "idUserContentReaction")

  /**
   * Uses the same reflective qualifier lookup as the embed adapter, keyed by this field's name.
   */
  @IgnoreJson
  private val nullableTeamMemberAtIgnoreJsonAdapter: JsonAdapter<TeamMember?> =
      moshi.adapter(TeamMember::class.java,
      Types.getFieldJsonQualifierAnnotations(UserContentReactionJsonAdapter::class.java,
      "nullableTeamMemberAtIgnoreJsonAdapter"), "teamMember")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UserContentReaction").append(')')
  }

  override fun fromJson(reader: JsonReader): UserContentReaction {
    var deleteReaction: String? = null
    var embedded: UserContentReaction.UserContentReactionEmbed? = null
    var idContent: String? = null
    var idUser: String? = null
    var idUserContentReaction: String? = null
    var teamMember: TeamMember? = null
    var type: String? = null
    // Bits 0x2 and 0x10 record that "_embedded" and "idUserContentReaction" were present, so an
    // explicit null can replace the default; teamMember has its own flag.
    var bitUserContentReaction = 0
    var bitTeamMember = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws through Util.unexpectedNull, while a missing key keeps the
          // constructor default of an empty string.
          deleteReaction = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("deleteReaction", "deleteReaction", reader)
        }
        1 -> {
          embedded = nullableUserContentReactionEmbedAtIgnoreJsonAdapter.fromJson(reader)
          bitUserContentReaction = bitUserContentReaction or 0x2
        }
        2 -> {
          idContent = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("idContent", "idContent", reader)
        }
        3 -> {
          idUser = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idUser", "idUser",
              reader)
        }
        4 -> {
          idUserContentReaction = nullableStringAdapter.fromJson(reader)
          bitUserContentReaction = bitUserContentReaction or 0x10
        }
        5 -> {
          teamMember = nullableTeamMemberAtIgnoreJsonAdapter.fromJson(reader)
          bitTeamMember = 0x1
        }
        6 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // embedded must be set before teamMember, because the teamMember setter copies its value into
    // embedded. With {"_embedded":{"TeamMember":A},"teamMember":B}, the result holds B in
    // embedded. When "teamMember" is absent, the self-assignment still runs through the setter.
    // That creates an embed if none was read, so the returned object never has a null embedded.
    return UserContentReaction().apply {
      this.deleteReaction = deleteReaction ?: this@apply.deleteReaction
      this.embedded = if ((bitUserContentReaction and 0x2) == 0x0)
          this@apply.embedded
          else
          embedded
      this.idContent = idContent ?: this@apply.idContent
      this.idUser = idUser ?: this@apply.idUser
      this.idUserContentReaction = if ((bitUserContentReaction and 0x10) == 0x0)
          this@apply.idUserContentReaction
          else
          idUserContentReaction
      this.teamMember = if (bitTeamMember == 0x0)
          this@apply.teamMember
          else
          teamMember
      this.type = type ?: this@apply.type
    }
  }

  /**
   * Writes all seven keys. The team member is emitted twice, nested in "_embedded" and as
   * "teamMember", each through its IgnoreJson-qualified adapter.
   */
  override fun toJson(writer: JsonWriter, userContentReaction: UserContentReaction?) {
    if (userContentReaction == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deleteReaction")
    stringAdapter.toJson(writer, userContentReaction.deleteReaction)
    writer.name("_embedded")
    nullableUserContentReactionEmbedAtIgnoreJsonAdapter.toJson(writer,
        userContentReaction.embedded)
    writer.name("idContent")
    stringAdapter.toJson(writer, userContentReaction.idContent)
    writer.name("idUser")
    stringAdapter.toJson(writer, userContentReaction.idUser)
    writer.name("idUserContentReaction")
    nullableStringAdapter.toJson(writer, userContentReaction.idUserContentReaction)
    writer.name("teamMember")
    nullableTeamMemberAtIgnoreJsonAdapter.toJson(writer, userContentReaction.teamMember)
    writer.name("type")
    stringAdapter.toJson(writer, userContentReaction.type)
    writer.endObject()
  }
}
