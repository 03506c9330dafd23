/*
 * Converts TeamMemberCustom objects to and from JSON objects with Moshi, one key per property. The
 * constructor resolves a delegate adapter for each distinct pairing of property type and qualifier
 * annotation, and fromJson and toJson then route each property through its matching delegate.
 * fromJson matches keys by position against the options list and collects values in local
 * variables. Only afterwards does it copy the values that appeared onto a freshly constructed
 * TeamMemberCustom, so missing keys keep that object's defaults. toJson writes the 26 keys in the
 * same order as the options list, and the adapter holds no state beyond the delegates and options
 * fixed at construction.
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
import unnamed.BooleanFromInt
import java.util.Date

/**
 * Needs a Moshi instance that can supply an adapter for every type and qualifier requested in
 * init. A missing one makes Moshi.adapter throw while this constructor runs, not later at parse
 * time.
 */
class TeamMemberCustomJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TeamMemberCustom>() {
    // Qualifier annotations on the adapter fields are read reflectively by field name.
    @field:IgnoreJson(ignoreOnDeserialization = true)
    private val teamMemberRelatedContentAtIgnoreJsonAdapter: JsonAdapter<TeamMemberRelatedContent>

    /**
     * Holds key names indexed 0 to 25. selectName returns the position of a match, and fromJson's
     * when branches switch on that position, so the order here and the branch numbers must change
     * together.
     */
    private val options: JsonReader.Options

    /**
     * Plain Boolean delegate used only for isSelected.
     */
    private val booleanAdapter: JsonAdapter<Boolean>

    /**
     * Boolean delegate carrying the BooleanFromInt qualifier, used only for the
     * hideFromTeamMembers key.
     */
    @field:BooleanFromInt
    private val booleanAtBooleanFromIntAdapter: JsonAdapter<Boolean>

    private val listOfBadgeAdapter: JsonAdapter<List<Badge>>

    private val nullableContentAdapter: JsonAdapter<Content?>

    /**
     * Shared by birthday and joinDate, which are both read and written through the SimpleDate
     * qualifier.
     */
    @field:SimpleDate
    private val nullableDateAtSimpleDateAdapter: JsonAdapter<Date?>

    private val nullableFileAdapter: JsonAdapter<File?>

    private val nullableSettingGlobalAdapter: JsonAdapter<SettingGlobal?>

    /**
     * Used for extraTitle and pictureUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?>

    /**
     * FallbackEmptyString delegate used only for idUser, the one nullable string read with that
     * qualifier.
     */
    @field:FallbackEmptyString
    private val nullableStringAtFallbackEmptyStringAdapter: JsonAdapter<String?>

    /**
     * Paired with the _embedded key in JSON, while the Kotlin property is called embed.
     */
    @field:IgnoreJson
    private val nullableTeamMemberEmbedAtIgnoreJsonAdapter: JsonAdapter<TeamMember.TeamMemberEmbed?>

    /**
     * Used for relatedContent. Its IgnoreJson annotation has no arguments, unlike the
     * teamMemberRelatedContent delegate above, so Moshi can resolve the two to different adapters.
     */
    @field:IgnoreJson
    private val nullableTeamMemberRelatedContentAtIgnoreJsonAdapter:
            JsonAdapter<TeamMemberRelatedContent?>

    /**
     * Serves idContent, idTeamMember and name. It is requested with the same type and no
     * annotations as nullableStringAdapter, because Kotlin nullability here exists only at compile
     * time.
     */
    private val stringAdapter: JsonAdapter<String>

    /**
     * Shared by the nine non-null strings: contentNews, email, idCountry, idPicture, linkedIn,
     * phone, quotation, role and specialityArea.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String>

    /**
     * Resolves each delegate once. The third argument only gives Moshi a name to use in lookup
     * error messages, so a shared delegate carries the name of just one of its properties. For
     * example, stringAdapter is labelled idContent but also serves name.
     */
    init {
        options = JsonReader.Options.of(
            "extraTitle", "isSelected", "relatedContent", "badges", "birthday",
            "content", "contentNews", "country", "email", "_embedded", "idContent",
            "idCountry", "idPicture", "idTeamMember", "idUser", "hideFromTeamMembers",
            "joinDate", "linkedIn", "name", "phone", "picture", "pictureUrl",
            "quotation", "role", "specialityArea", "teamMemberRelatedContent"
        )
        nullableStringAdapter = moshi.adapter(
            /* type = */ String::class.java,
            /* annotations = */ emptySet(),
            /* name = */ "extraTitle"
        )
        booleanAdapter = moshi.adapter(
            /* type = */ Boolean::class.java,
            /* annotations = */ emptySet(),
            /* name = */ "isSelected"
        )
        // The string literal must equal the declared field name exactly.
        // Types.getFieldJsonQualifierAnnotations looks that field up on this class, so renaming
        // the field without updating the literal makes the lookup fail.
        nullableTeamMemberRelatedContentAtIgnoreJsonAdapter = moshi.adapter(
            /* type = */ TeamMemberRelatedContent::class.java,
            /* annotations = */ Types.getFieldJsonQualifierAnnotations(
                TeamMemberCustomJsonAdapter::class.java,
                "nullableTeamMemberRelatedContentAtIgnoreJsonAdapter"
            ),
            /* name = */ "relatedContent"
        )
        // Types.newParameterizedType builds the runtime type List<Badge>, because List::class.java
        // alone would lose the element type.
        listOfBadgeAdapter = moshi.adapter(
            /* type = */ Types.newParameterizedType(
                List::class.java,
                Badge::class.java
            ),
            /* annotations = */ emptySet(),
            /* name = */ "badges"
        )
        nullableDateAtSimpleDateAdapter = moshi.adapter(
            /* type = */ Date::class.java,
            /* annotations = */ Types.getFieldJsonQualifierAnnotations(
                TeamMemberCustomJsonAdapter::class.java,
                "nullableDateAtSimpleDateAdapter"
            ),
            /* name = */ "birthday"
        )
        nullableContentAdapter = moshi.adapter(
            /* type = */ Content::class.java,
            /* annotations = */ emptySet(),
            /* name = */ "content"
        )
        stringAtFallbackEmptyStringAdapter = moshi.adapter(
            /* type = */ String::class.java,
            /* annotations = */ Types.getFieldJsonQualifierAnnotations(
                TeamMemberCustomJsonAdapter::class.java,
                "stringAtFallbackEmptyStringAdapter"
            ),
            /* name = */ "contentNews"
        )
        nullableSettingGlobalAdapter = moshi.adapter(
            /* type = */ SettingGlobal::class.java,
            /* annotations = */ emptySet(),
            /* name = */ "country"
        )
        // Labelled embed here, although the JSON key it handles is _embedded.
        nullableTeamMemberEmbedAtIgnoreJsonAdapter = moshi.adapter(
            /* type = */ TeamMember.TeamMemberEmbed::class.java,
            /* annotations = */ Types.getFieldJsonQualifierAnnotations(
                TeamMemberCustomJsonAdapter::class.java,
                "nullableTeamMemberEmbedAtIgnoreJsonAdapter"
            ),
            /* name = */ "embed"
        )
        stringAdapter = moshi.adapter(
            /* type = */ String::class.java,
            /* annotations = */ emptySet(),
            /* name = */ "idContent"
        )
        nullableStringAtFallbackEmptyStringAdapter = moshi.adapter(
            /* type = */ String::class.java,
            /* annotations = */ Types.getFieldJsonQualifierAnnotations(
                TeamMemberCustomJsonAdapter::class.java,
                "nullableStringAtFallbackEmptyStringAdapter"
            ),
            /* name = */ "idUser"
        )
        // Labelled isHiddenFromTeamMembers here, although the JSON key is hideFromTeamMembers.
        // unexpectedNull in fromJson reports both names.
        booleanAtBooleanFromIntAdapter = moshi.adapter(
            /* type = */ Boolean::class.java,
            /* annotations = */ Types.getFieldJsonQualifierAnnotations(
                TeamMemberCustomJsonAdapter::class.java,
                "booleanAtBooleanFromIntAdapter"
            ),
            /* name = */ "isHiddenFromTeamMembers"
        )
        nullableFileAdapter = moshi.adapter(
            /* type = */ File::class.java,
            /* annotations = */ emptySet(),
            /* name = */ "picture"
        )
        teamMemberRelatedContentAtIgnoreJsonAdapter = moshi.adapter(
            /* type = */ TeamMemberRelatedContent::class.java,
            /* annotations = */ Types.getFieldJsonQualifierAnnotations(
                TeamMemberCustomJsonAdapter::class.java,
                "teamMemberRelatedContentAtIgnoreJsonAdapter"
            ),
            /* name = */ "teamMemberRelatedContent"
        )
    }

    /**
     * The capacity of 38 is exactly the length of GeneratedJsonAdapter(TeamMemberCustom): 21
     * characters, plus 16, plus 1.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("TeamMemberCustom")
        append(')')
    }

    /**
     * Reads one JSON object into a new TeamMemberCustom. A non-null property throws the exception
     * from Util.unexpectedNull when its key holds null, and keeps the constructor default when the
     * key is absent. A nullable property keeps the default when absent but becomes null on an
     * explicit null. A repeated key overwrites the earlier local value, so the last occurrence
     * wins.
     */
    override fun fromJson(reader: JsonReader): TeamMemberCustom {
        // Locals start as null, so for non-null properties null means the key was not seen. The
        // Set flags below are needed only where null is also a legitimate value.
        var _email: String? = null
        var _role: String? = null
        var _specialityArea: String? = null
        var _quotation: String? = null
        var _phone: String? = null
        var _idTeamMember: String? = null
        var _name: String? = null
        var _idCountry: String? = null
        var _isHiddenFromTeamMembers: Boolean? = null
        var _idContent: String? = null
        var _idUser: String? = null
        var _idPicture: String? = null
        var _picture: File? = null
        var _pictureUrl: String? = null
        var _country: SettingGlobal? = null
        var _embed: TeamMember.TeamMemberEmbed? = null
        var _relatedContent: TeamMemberRelatedContent? = null
        var _badges: List<Badge>? = null
        var _linkedIn: String? = null
        var _birthday: Date? = null
        var _content: Content? = null
        var _joinDate: Date? = null
        var _contentNews: String? = null
        var _extraTitle: String? = null
        var _isSelected: Boolean? = null
        var _teamMemberRelatedContent: TeamMemberRelatedContent? = null
        // Nullable properties remember whether their key was present, so an explicit null replaces the default.
        var _extraTitleSet = false
        var _relatedContentSet = false
        var _birthdaySet = false
        var _contentSet = false
        var _countrySet = false
        var _embedSet = false
        var _idUserSet = false
        var _joinDateSet = false
        var _pictureSet = false
        var _pictureUrlSet = false
        // Requires the reader to be positioned at the start of an object, and must be paired with
        // the endObject after the loop.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index in options, or -1 for a name not in the list. For
            // example, _embedded gives 9 and hideFromTeamMembers gives 15.
            when (reader.selectName(options)) {
                -1 -> {
                    // On -1 the name has not been consumed, so it is skipped first. Its value is
                    // then skipped whole, even if it is a nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    _extraTitle = nullableStringAdapter.fromJson(reader)
                    _extraTitleSet = true
                }

                // isSelected is non-null, so a JSON null throws here rather than falling back to
                // the default.
                1 -> {
                    _isSelected =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isSelected", "isSelected", reader
                        )
                }

                2 -> {
                    _relatedContent = nullableTeamMemberRelatedContentAtIgnoreJsonAdapter.fromJson(
                        reader
                    )
                    _relatedContentSet = true
                }

                // A null badges value throws, while an empty array yields an empty list that
                // replaces the default.
                3 -> _badges = listOfBadgeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "badges",
                    "badges",
                    reader
                )

                4 -> {
                    _birthday = nullableDateAtSimpleDateAdapter.fromJson(reader)
                    _birthdaySet = true
                }

                5 -> {
                    _content = nullableContentAdapter.fromJson(reader)
                    _contentSet = true
                }

                // If the FallbackEmptyString delegate still returns null, the key is treated as an
                // unexpected null and parsing stops.
                6 -> _contentNews =
                    stringAtFallbackEmptyStringAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull(
                        "contentNews", "contentNews", reader
                    )

                7 -> {
                    _country = nullableSettingGlobalAdapter.fromJson(reader)
                    _countrySet = true
                }

                8 -> _email = stringAtFallbackEmptyStringAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull("email", "email", reader)

                9 -> {
                    _embed = nullableTeamMemberEmbedAtIgnoreJsonAdapter.fromJson(reader)
                    _embedSet = true
                }

                10 -> _idContent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "idContent", "idContent", reader
                )

                11 -> _idCountry =
                    stringAtFallbackEmptyStringAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull(
                        "idCountry", "idCountry", reader
                    )

                12 -> _idPicture =
                    stringAtFallbackEmptyStringAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull(
                        "idPicture", "idPicture", reader
                    )

                13 -> _idTeamMember =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "idTeamMember", "idTeamMember", reader
                    )

                14 -> {
                    _idUser = nullableStringAtFallbackEmptyStringAdapter.fromJson(reader)
                    _idUserSet = true
                }

                // The first argument names the Kotlin property and the second the JSON key. This
                // is the only branch where the two differ.
                15 -> _isHiddenFromTeamMembers =
                    booleanAtBooleanFromIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isHiddenFromTeamMembers",
                            "hideFromTeamMembers",
                            reader
                        )

                16 -> {
                    _joinDate = nullableDateAtSimpleDateAdapter.fromJson(reader)
                    _joinDateSet = true
                }

                17 -> _linkedIn =
                    stringAtFallbackEmptyStringAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull(
                        "linkedIn",
                        "linkedIn",
                        reader
                    )

                18 -> _name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name", "name", reader
                )

                19 -> _phone = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("phone", "phone", reader)

                20 -> {
                    _picture = nullableFileAdapter.fromJson(reader)
                    _pictureSet = true
                }

                21 -> {
                    _pictureUrl = nullableStringAdapter.fromJson(reader)
                    _pictureUrlSet = true
                }

                22 -> _quotation =
                    stringAtFallbackEmptyStringAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("quotation", "quotation", reader)

                23 -> _role = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("role", "role", reader)

                24 -> _specialityArea =
                    stringAtFallbackEmptyStringAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull(
                        "specialityArea", "specialityArea", reader
                    )

                // A non-null property read through the delegate annotated
                // IgnoreJson(ignoreOnDeserialization = true). A null result throws, like the other
                // required keys.
                25 -> _teamMemberRelatedContent =
                    teamMemberRelatedContentAtIgnoreJsonAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "teamMemberRelatedContent", "teamMemberRelatedContent",
                            reader
                        )
            }
        }
        // Consumes the closing brace, leaving the reader just past this object so the caller can
        // continue with the enclosing document.
        reader.endObject()
        // TeamMemberCustom needs a no-argument constructor. Its property values are the defaults
        // that every unseen key falls back to.
        val result = TeamMemberCustom()
        // Nullable properties consult their Set flag. For input {"extraTitle":null} the flag is
        // true and extraTitle becomes null, while with the key absent the default stays.
        result.extraTitle = if (_extraTitleSet) _extraTitle else result.extraTitle
        // Non-null properties use the elvis operator. Null here can only mean the key was absent,
        // because a present null has already thrown.
        result.isSelected = _isSelected ?: result.isSelected
        result.relatedContent = _relatedContent ?: result.relatedContent
        result.badges = _badges ?: result.badges
        result.birthday = if (_birthdaySet) _birthday else result.birthday
        result.content = if (_contentSet) _content else result.content
        result.contentNews = _contentNews ?: result.contentNews
        result.country = if (_countrySet) _country else result.country
        result.email = _email ?: result.email
        result.embed = if (_embedSet) _embed else result.embed
        result.idContent = _idContent ?: result.idContent
        result.idCountry = _idCountry ?: result.idCountry
        result.idPicture = _idPicture ?: result.idPicture
        result.idTeamMember = _idTeamMember ?: result.idTeamMember
        result.idUser = if (_idUserSet) _idUser else result.idUser
        result.isHiddenFromTeamMembers = _isHiddenFromTeamMembers ?: result.isHiddenFromTeamMembers
        result.joinDate = if (_joinDateSet) _joinDate else result.joinDate
        result.linkedIn = _linkedIn ?: result.linkedIn
        result.name = _name ?: result.name
        result.phone = _phone ?: result.phone
        result.picture = if (_pictureSet) _picture else result.picture
        result.pictureUrl = if (_pictureUrlSet) _pictureUrl else result.pictureUrl
        result.quotation = _quotation ?: result.quotation
        result.role = _role ?: result.role
        result.specialityArea = _specialityArea ?: result.specialityArea
        result.teamMemberRelatedContent = _teamMemberRelatedContent ?: result.teamMemberRelatedContent
        return result
    }

    /**
     * Writes all 26 properties, nulls included, under the same keys fromJson reads. Whether null
     * entries actually appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: TeamMemberCustom?
    ) {
        // A null TeamMemberCustom is rejected here. Wrapping this adapter with nullSafe() writes
        // JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("extraTitle")
        nullableStringAdapter.toJson(writer, value.extraTitle)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value.isSelected)
        writer.name("relatedContent")
        nullableTeamMemberRelatedContentAtIgnoreJsonAdapter.toJson(writer, value.relatedContent)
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
        // The embed property is written under _embedded, matching option index 9.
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
        // Written under hideFromTeamMembers through the BooleanFromInt delegate, matching option
        // index 15.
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
        // Closes the object opened by beginObject. Without it the writer is left inside an
        // unclosed object.
        writer.endObject()
    }
}
