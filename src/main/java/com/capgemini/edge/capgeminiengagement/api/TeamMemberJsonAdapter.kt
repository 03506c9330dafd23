/*
 * Converts TeamMember objects to and from JSON with Moshi, one property at a time. The constructor
 * asks Moshi once for a delegate adapter per property type, attaching any qualifier annotation
 * found on the matching field of this class. fromJson and toJson then route each property through
 * its delegate. fromJson reads keys in any order into locals, then copies them onto a freshly
 * built TeamMember, so keys missing from the input leave that object's own defaults in place.
 * toJson writes every property under a fixed key list, renaming embed to _embedded and
 * isHiddenFromTeamMembers to hideFromTeamMembers.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.capgemini.edge.capgeminiengagement.api.adapters.SimpleDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.Date

import unnamed.BooleanFromInt

/**
 * Every field is a val resolved at construction and fromJson keeps its working values in locals,
 * so the instance carries no state from one call to the next.
 */
internal class TeamMemberJsonAdapter(moshi: Moshi) : JsonAdapter<TeamMember>() {
    /**
     * selectName returns the position of the matched key in this list, so the when branches in
     * fromJson and the bit masks in _flag depend on this exact order; inserting a key shifts every
     * later index and mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("badges", "birthday",
            "content", "contentNews", "country", "email", "_embedded", "idContent", "idCountry",
            "idPicture", "idTeamMember", "idUser", "hideFromTeamMembers", "joinDate", "linkedIn",
            "name", "phone", "picture", "pictureUrl", "quotation", "role", "specialityArea",
            "teamMemberRelatedContent")

    private val listOfBadgeAdapter: JsonAdapter<List<Badge>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Badge::class.java),
            emptySet(), "badges")

    /**
     * The qualifier is read back from this field by the name given as a string, so Moshi returns
     * whichever adapter is registered for SimpleDate Date values; renaming the field without
     * updating the string breaks that lookup. Shared by birthday and joinDate.
     */
    @field:SimpleDate
    private val nullableDateAtSimpleDateAdapter: JsonAdapter<Date?> =
            moshi.adapter(Date::class.java,
            Types.getFieldJsonQualifierAnnotations(TeamMemberJsonAdapter::class.java,
            "nullableDateAtSimpleDateAdapter"), "birthday")

    private val nullableContentAdapter: JsonAdapter<Content?> =
            moshi.adapter(Content::class.java, emptySet(), "content")

    /**
     * Used for every non-null string property except idContent, idTeamMember and name, which go
     * through the plain stringAdapter instead.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(TeamMemberJsonAdapter::class.java,
            "stringAtFallbackEmptyStringAdapter"), "contentNews")

    private val nullableSettingGlobalAdapter: JsonAdapter<SettingGlobal?> =
            moshi.adapter(SettingGlobal::class.java, emptySet(), "country")

    @field:IgnoreJson
    private val nullableTeamMemberEmbedAtIgnoreJsonAdapter: JsonAdapter<TeamMember.TeamMemberEmbed?> =
            moshi.adapter(TeamMember.TeamMemberEmbed::class.java,
            Types.getFieldJsonQualifierAnnotations(TeamMemberJsonAdapter::class.java,
            "nullableTeamMemberEmbedAtIgnoreJsonAdapter"), "embed")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "idContent")

    /**
     * Same qualifier as above but typed nullable and used only for idUser, so a JSON null there is
     * kept instead of rejected.
     */
    @field:FallbackEmptyString
    private val nullableStringAtFallbackEmptyStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(TeamMemberJsonAdapter::class.java,
            "nullableStringAtFallbackEmptyStringAdapter"), "idUser")

    /**
     * Serves the hideFromTeamMembers key, which fills the isHiddenFromTeamMembers property.
     */
    @field:BooleanFromInt
    private val booleanAtBooleanFromIntAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java,
            Types.getFieldJsonQualifierAnnotations(TeamMemberJsonAdapter::class.java,
            "booleanAtBooleanFromIntAdapter"), "isHiddenFromTeamMembers")

    private val nullableFileAdapter: JsonAdapter<File?> =
            moshi.adapter(File::class.java, emptySet(), "picture")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "pictureUrl")

    /**
     * Whatever the ignoreOnDeserialization flag does inside the qualified adapter, fromJson still
     * sends any teamMemberRelatedContent value through this adapter and rejects a null result.
     */
    @field:IgnoreJson(ignoreOnDeserialization = true)
    private val teamMemberRelatedContentAtIgnoreJsonAdapter: JsonAdapter<TeamMemberRelatedContent> =
            moshi.adapter(TeamMemberRelatedContent::class.java,
            Types.getFieldJsonQualifierAnnotations(TeamMemberJsonAdapter::class.java,
            "teamMemberRelatedContentAtIgnoreJsonAdapter"), "teamMemberRelatedContent")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("TeamMember").append(')')
    }

    /**
     * Duplicate keys overwrite earlier values and unknown keys are skipped. A null for a non-null
     * property throws JsonDataException via Util.unexpectedNull, naming both the property and the
     * JSON key. Nullable properties record their presence in _flag instead, because a null local
     * alone cannot tell an explicit JSON null from an absent key.
     */
    override fun fromJson(reader: JsonReader): TeamMember {
        // Bit n is set when options key n was read for a nullable property; for example pictureUrl
        // is index 18, so its mask is 1 shl 18 = 0x40000.
        var _flag = 0
        var badges: List<Badge>? = null
        var birthday: Date? = null
        var content: Content? = null
        var contentNews: String? = null
        var country: SettingGlobal? = null
        var email: String? = null
        var embed: TeamMember.TeamMemberEmbed? = null
        var idContent: String? = null
        var idCountry: String? = null
        var idPicture: String? = null
        var idTeamMember: String? = null
        var idUser: String? = null
        var isHiddenFromTeamMembers: Boolean? = null
        var joinDate: Date? = null
        var linkedIn: String? = null
        var name: String? = null
        var phone: String? = null
        var picture: File? = null
        var pictureUrl: String? = null
        var quotation: String? = null
        var role: String? = null
        var specialityArea: String? = null
        var teamMemberRelatedContent: TeamMemberRelatedContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of the key in options, or -1 for a name not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    // badges
                    badges = listOfBadgeAdapter.fromJson(reader)
                    // Checked at once, while the reader still points at this key, so the error
                    // reports where the null was found.
                    if (badges == null) {
                        throw Util.unexpectedNull("badges", "badges", reader)
                    }
                }
                1 -> {
                    // birthday
                    birthday = nullableDateAtSimpleDateAdapter.fromJson(reader)
                    // Set even when the value read is null, so an explicit null later replaces the
                    // default birthday.
                    _flag = _flag or 0x2
                }
                2 -> {
                    // content
                    content = nullableContentAdapter.fromJson(reader)
                    _flag = _flag or 0x4
                }
                3 -> {
                    // contentNews
                    contentNews = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (contentNews == null) {
                        throw Util.unexpectedNull("contentNews", "contentNews", reader)
                    }
                }
                4 -> {
                    // country
                    country = nullableSettingGlobalAdapter.fromJson(reader)
                    _flag = _flag or 0x10
                }
                5 -> {
                    // email
                    email = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }
                6 -> {
                    // embed
                    embed = nullableTeamMemberEmbedAtIgnoreJsonAdapter.fromJson(reader)
                    _flag = _flag or 0x40
                }
                7 -> {
                    // idContent
                    idContent = stringAdapter.fromJson(reader)
                    if (idContent == null) {
                        throw Util.unexpectedNull("idContent", "idContent", reader)
                    }
                }
                8 -> {
                    // idCountry
                    idCountry = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idCountry == null) {
                        throw Util.unexpectedNull("idCountry", "idCountry", reader)
                    }
                }
                9 -> {
                    // idPicture
                    idPicture = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idPicture == null) {
                        throw Util.unexpectedNull("idPicture", "idPicture", reader)
                    }
                }
                10 -> {
                    // idTeamMember
                    idTeamMember = stringAdapter.fromJson(reader)
                    if (idTeamMember == null) {
                        throw Util.unexpectedNull("idTeamMember", "idTeamMember", reader)
                    }
                }
                11 -> {
                    // idUser
                    idUser = nullableStringAtFallbackEmptyStringAdapter.fromJson(reader)
                    _flag = _flag or 0x800
                }
                12 -> {
                    // isHiddenFromTeamMembers
                    isHiddenFromTeamMembers = booleanAtBooleanFromIntAdapter.fromJson(reader)
                    // The JSON key differs from the property name, so both are passed for the
                    // error message.
                    if (isHiddenFromTeamMembers == null) {
                        throw Util.unexpectedNull("isHiddenFromTeamMembers",
                                "hideFromTeamMembers", reader)
                    }
                }
                13 -> {
                    // joinDate
                    joinDate = nullableDateAtSimpleDateAdapter.fromJson(reader)
                    _flag = _flag or 0x2000
                }
                14 -> {
                    // linkedIn
                    linkedIn = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (linkedIn == null) {
                        throw Util.unexpectedNull("linkedIn", "linkedIn", reader)
                    }
                }
                15 -> {
                    // name
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                16 -> {
                    // phone
                    phone = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (phone == null) {
                        throw Util.unexpectedNull("phone", "phone", reader)
                    }
                }
                17 -> {
                    // picture
                    picture = nullableFileAdapter.fromJson(reader)
                    _flag = _flag or 0x20000
                }
                18 -> {
                    // pictureUrl
                    pictureUrl = nullableStringAdapter.fromJson(reader)
                    _flag = _flag or 0x40000
                }
                19 -> {
                    // quotation
                    quotation = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (quotation == null) {
                        throw Util.unexpectedNull("quotation", "quotation", reader)
                    }
                }
                20 -> {
                    // role
                    role = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (role == null) {
                        throw Util.unexpectedNull("role", "role", reader)
                    }
                }
                21 -> {
                    // specialityArea
                    specialityArea = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (specialityArea == null) {
                        throw Util.unexpectedNull("specialityArea", "specialityArea", reader)
                    }
                }
                22 -> {
                    // teamMemberRelatedContent
                    teamMemberRelatedContent =
                            teamMemberRelatedContentAtIgnoreJsonAdapter.fromJson(reader)
                    if (teamMemberRelatedContent == null) {
                        throw Util.unexpectedNull("teamMemberRelatedContent",
                                "teamMemberRelatedContent", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested objects or arrays included,
                    // leaving the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Built with its no-argument constructor so its own property defaults cover every key
        // absent from the input.
        val _result = TeamMember()
        // For non-null properties the elvis keeps the default only when the key was absent, since
        // a present null has already thrown.
        _result.badges = badges ?: _result.badges
        // For nullable properties a clear bit means the key was absent and the default stays; a
        // set bit means the read value, even null, wins. For example {"birthday":null} sets 0x2
        // and so clears any default birthday.
        _result.birthday = if (_flag and 0x2 == 0) _result.birthday else birthday
        _result.content = if (_flag and 0x4 == 0) _result.content else content
        _result.contentNews = contentNews ?: _result.contentNews
        _result.country = if (_flag and 0x10 == 0) _result.country else country
        _result.email = email ?: _result.email
        _result.embed = if (_flag and 0x40 == 0) _result.embed else embed
        _result.idContent = idContent ?: _result.idContent
        _result.idCountry = idCountry ?: _result.idCountry
        _result.idPicture = idPicture ?: _result.idPicture
        _result.idTeamMember = idTeamMember ?: _result.idTeamMember
        _result.idUser = if (_flag and 0x800 == 0) _result.idUser else idUser
        _result.isHiddenFromTeamMembers =
                isHiddenFromTeamMembers ?: _result.isHiddenFromTeamMembers
        _result.joinDate = if (_flag and 0x2000 == 0) _result.joinDate else joinDate
        _result.linkedIn = linkedIn ?: _result.linkedIn
        _result.name = name ?: _result.name
        _result.phone = phone ?: _result.phone
        _result.picture = if (_flag and 0x20000 == 0) _result.picture else picture
        _result.pictureUrl = if (_flag and 0x40000 == 0) _result.pictureUrl else pictureUrl
        _result.quotation = quotation ?: _result.quotation
        _result.role = role ?: _result.role
        _result.specialityArea = specialityArea ?: _result.specialityArea
        _result.teamMemberRelatedContent = teamMemberRelatedContent ?: _result.teamMemberRelatedContent
        return _result
    }

    /**
     * Writes all 23 keys in the same order as options, one delegate per property. A null
     * TeamMember throws at once; wrapping this adapter with nullSafe() makes Moshi write JSON null
     * instead.
     */
    override fun toJson(writer: JsonWriter, value: TeamMember?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("badges")
        listOfBadgeAdapter.toJson(writer, value.badges)
        writer.name("birthday")
        nullableDateAtSimpleDateAdapter.toJson(writer, value.birthday)
        writer.name("content")
        nullableContentAdapter.toJson(writer, value.content)
        writer.name("contentNews")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.contentNews)
        writer.name("country")
        nullableSettingGlobalAdapter.toJson(writer, value.country)
        writer.name("email")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.email)
        // The embed property goes out under _embedded, matching options index 6 that fromJson
        // reads it from.
        writer.name("_embedded")
        nullableTeamMemberEmbedAtIgnoreJsonAdapter.toJson(writer, value.embed)
        writer.name("idContent")
        stringAdapter.toJson(writer, value.idContent)
        writer.name("idCountry")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idCountry)
        writer.name("idPicture")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idPicture)
        writer.name("idTeamMember")
        stringAdapter.toJson(writer, value.idTeamMember)
        writer.name("idUser")
        nullableStringAtFallbackEmptyStringAdapter.toJson(writer, value.idUser)
        // Written under hideFromTeamMembers, the key fromJson maps back to
        // isHiddenFromTeamMembers.
        writer.name("hideFromTeamMembers")
        booleanAtBooleanFromIntAdapter.toJson(writer, value.isHiddenFromTeamMembers)
        writer.name("joinDate")
        nullableDateAtSimpleDateAdapter.toJson(writer, value.joinDate)
        writer.name("linkedIn")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.linkedIn)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("phone")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.phone)
        writer.name("picture")
        nullableFileAdapter.toJson(writer, value.picture)
        writer.name("pictureUrl")
        nullableStringAdapter.toJson(writer, value.pictureUrl)
        writer.name("quotation")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.quotation)
        writer.name("role")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.role)
        writer.name("specialityArea")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.specialityArea)
        writer.name("teamMemberRelatedContent")
        teamMemberRelatedContentAtIgnoreJsonAdapter.toJson(writer, value.teamMemberRelatedContent)
        writer.endObject()
    }
}
