/*
 * Converts TeamMemberSetting objects to and from a JSON object with seven keys. The constructor
 * builds one Moshi delegate adapter per property type, and fromJson and toJson share them. Reading
 * walks the object key by key and holds each value in a local. It then builds a default
 * TeamMemberSetting and overwrites only the properties whose keys appeared. Writing emits every
 * key in a fixed order. The three object properties track presence with flags because JSON null is
 * a valid value for them, while the four string properties reject null.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class `TeamMemberSettingJsonAdapter`(moshi: Moshi) : JsonAdapter<TeamMemberSetting>() {
    /**
     * selectName returns a name's index in this list, so the order must match the numbered
     * branches in fromJson; reordering or inserting a name would send values to the wrong
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "_embedded","idSetting","idTeamMember","idTeamMemberSetting","setting","teamMember","value"
    )
    /**
     * Types.getFieldJsonQualifierAnnotations reads the qualifier annotations declared on the named
     * field of this class, so the annotation on this field is what Moshi uses to pick the
     * delegate. Renaming the field without updating the string breaks that lookup.
     */
    @field:IgnoreJson
    private  val nullableTeamMemberSettingEmbedAtIgnoreJsonAdapter: JsonAdapter<TeamMemberSetting.TeamMemberSettingEmbed?> =
        moshi.adapter(TeamMemberSetting.TeamMemberSettingEmbed::class.java, Types.getFieldJsonQualifierAnnotations(this::class.java, "nullableTeamMemberSettingEmbedAtIgnoreJsonAdapter"), "embed")

    /**
     * Shared by the three id properties; the last argument only names the field in Moshi's error
     * messages.
     */
    private  val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "idSetting")

    @field:IgnoreJson
    private  val nullableSettingCompanyAtIgnoreJsonAdapter: JsonAdapter<SettingCompany?> =
        moshi.adapter(SettingCompany::class.java, Types.getFieldJsonQualifierAnnotations(this::class.java, "nullableSettingCompanyAtIgnoreJsonAdapter"), "setting")

    @field:IgnoreJson
    private  val nullableTeamMemberAtIgnoreJsonAdapter: JsonAdapter<TeamMember?> =
        moshi.adapter(TeamMember::class.java, Types.getFieldJsonQualifierAnnotations(this::class.java, "nullableTeamMemberAtIgnoreJsonAdapter"), "teamMember")

    /**
     * Used only for the value key; if it returns null, fromJson still fails with unexpectedNull.
     */
    @field:FallbackEmptyString
    private  val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(this::class.java, "stringAtFallbackEmptyStringAdapter"), "value")

    /**
     * Capacity 39 is the exact length: 21 for the prefix, 17 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TeamMemberSetting").append(')')
    }

    override fun fromJson(reader: JsonReader): TeamMemberSetting {
        reader.beginObject()
        // Each _set flag separates an absent key from an explicit JSON null, since both leave the
        // local at null.
        var embed_set = false
        var embed:  TeamMemberSetting.TeamMemberSettingEmbed? = null
        var idSetting:  String? = null
        var idTeamMember:  String? = null
        var idTeamMemberSetting:  String? = null
        var setting_set = false
        var setting:  SettingCompany? = null
        var teamMember_set = false
        var teamMember:  TeamMember? = null
        var value_:  String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0  -> {/* _embedded */
                    embed = nullableTeamMemberSettingEmbedAtIgnoreJsonAdapter.fromJson(reader)
                    embed_set = true
                }
                1  -> {/* idSetting */
                    // A JSON null here fails with a JsonDataException naming both the property and
                    // the JSON key, so a null string local later always means the key was absent.
                    idSetting = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idSetting", "idSetting", reader)
                }
                2  -> {/* idTeamMember */
                    idTeamMember = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idTeamMember", "idTeamMember", reader)
                }
                3  -> {/* idTeamMemberSetting */
                    idTeamMemberSetting = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idTeamMemberSetting", "idTeamMemberSetting", reader)
                }
                4  -> {/* setting */
                    setting = nullableSettingCompanyAtIgnoreJsonAdapter.fromJson(reader)
                    setting_set = true
                }
                5  -> {/* teamMember */
                    teamMember = nullableTeamMemberAtIgnoreJsonAdapter.fromJson(reader)
                    teamMember_set = true
                }
                6  -> {/* value */
                    value_ = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
                }
                 -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing strings keep the constructor defaults through ?:, and missing object keys keep
        // them through the flags. For example, {"_embedded":null} sets embed to null, while {}
        // leaves embed as TeamMemberSetting() made it. A key repeated in the input keeps its last
        // value.
        return TeamMemberSetting().apply {
            this.embed = if (embed_set) embed else this.embed
            this.idSetting = idSetting ?: this.idSetting
            this.idTeamMember = idTeamMember ?: this.idTeamMember
            this.idTeamMemberSetting = idTeamMemberSetting ?: this.idTeamMemberSetting
            this.setting = if (setting_set) setting else this.setting
            this.teamMember = if (teamMember_set) teamMember else this.teamMember
            this.value = value_ ?: this.value
        }
    }

    override fun toJson(writer: JsonWriter, value: TeamMemberSetting?) {
        // Null input throws instead of writing JSON null; callers that allow null wrap this
        // adapter with nullSafe().
        if (value == null) { throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.") } else {
        writer.beginObject()
        writer.name("_embedded")
        nullableTeamMemberSettingEmbedAtIgnoreJsonAdapter.toJson(writer, value.embed)
        writer.name("idSetting")
        stringAdapter.toJson(writer, value.idSetting)
        writer.name("idTeamMember")
        stringAdapter.toJson(writer, value.idTeamMember)
        writer.name("idTeamMemberSetting")
        stringAdapter.toJson(writer, value.idTeamMemberSetting)
        writer.name("setting")
        nullableSettingCompanyAtIgnoreJsonAdapter.toJson(writer, value.setting)
        writer.name("teamMember")
        nullableTeamMemberAtIgnoreJsonAdapter.toJson(writer, value.teamMember)
        writer.name("value")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.value)
        writer.endObject()
    } }
}
