/*
 * Converts MyProfile to and from JSON with Moshi. The constructor resolves three delegate adapters
 * once: qualified strings, the qualified ContentFieldSimple list, and plain nullable strings.
 * fromJson collects each recognised field into a local, then fills a default MyProfile,
 * overwriting only the fields the input supplied. toJson writes all nine fields in the same fixed
 * order as the options list.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyProfileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyProfile>() {
    /**
     * The order of the names given to this object defines the indices matched in fromJson's when
     * branches, so reordering one without the other misroutes values.
     */
    private val options: JsonReader.Options

    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String>

    @field:FallbackEmptyList
    private val listOfContentFieldSimpleAtFallbackEmptyListAdapter:
            JsonAdapter<List<ContentFieldSimple>>

    private val nullableStringAdapter: JsonAdapter<String?>

    init {
        val options = JsonReader.Options
            .of(
                "contentFields", "email", "idCountry",
                "linkedIn", "name", "phone", "quotation",
                "role", "specialityArea")
        this.options = options
        val emptySet = emptySet<Annotation>()
        // Qualifiers are read by reflection from this class's own annotated field, so the string
        // passed here must match that field's name and the field's annotation must stay in place.
        val stringAtFallbackEmptyStringAdapter =
            moshi.adapter<String>(
                String::class.java, Types.getFieldJsonQualifierAnnotations(this::class.java,
                    "stringAtFallbackEmptyStringAdapter"), "email")
        this.stringAtFallbackEmptyStringAdapter =
            stringAtFallbackEmptyStringAdapter
        val listOfContentFieldSimpleAtFallbackEmptyListAdapter =
            moshi.adapter<List<ContentFieldSimple>>(Types.newParameterizedType(List::class.java,
                ContentFieldSimple::class.java), Types.getFieldJsonQualifierAnnotations(this::class.java,
                "listOfContentFieldSimpleAtFallbackEmptyListAdapter"), "contentFields")
        this.listOfContentFieldSimpleAtFallbackEmptyListAdapter =
            listOfContentFieldSimpleAtFallbackEmptyListAdapter
        // idCountry and role carry no qualifier, hence the empty annotation set.
        val nullableStringAdapter =
            moshi.adapter<String?>(String::class.java, emptySet, "idCountry")
        this.nullableStringAdapter = nullableStringAdapter
    }

    /**
     * 31 is the exact length of the resulting text "GeneratedJsonAdapter(MyProfile)".
     */
    override fun toString(): String = StringBuilder(31)
        .append("GeneratedJsonAdapter(")
        .append("MyProfile")
        .append(')')
        .toString()

    /**
     * A null local means the name never appeared in the input. If a key repeats, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): MyProfile {
        var contentFields: List<ContentFieldSimple>? = null
        var email: String? = null
        var idCountry: String? = null
        // null is a legal value for idCountry and role, so a separate flag records whether the key
        // was present at all.
        var idCountrySet = false
        var linkedIn: String? = null
        var name: String? = null
        var phone: String? = null
        var quotation: String? = null
        var role: String? = null
        var roleSet = false
        var specialityArea: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If the qualified adapter still yields null, the parse fails with the
                    // JsonDataException built by Util.unexpectedNull, naming the field and reader
                    // path.
                    contentFields= this.listOfContentFieldSimpleAtFallbackEmptyListAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("contentFields", "contentFields", reader)
                }
                1 -> {
                    email = this.stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("email", "email", reader)
                }
                2 -> {
                    // An explicit JSON null is accepted here and marked as set.
                    idCountry = this.nullableStringAdapter.fromJson(reader)
                    idCountrySet = true
                }
                3 -> {
                    linkedIn =
                            this.stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                                    throw Util.unexpectedNull("linkedIn", "linkedIn", reader)
                }
                4 -> {
                    name = this.stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("name", "name", reader)
                }
                5 -> {
                    phone = this.stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("phone", "phone", reader)
                }
                6 -> {
                    quotation = this.stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("quotation", "quotation", reader)
                }
                7 -> {
                    role = this.nullableStringAdapter.fromJson(reader)
                    roleSet = true
                }
                8 -> {
                    specialityArea = this.stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("specialityArea", "specialityArea", reader)
                }
            }
        }
        reader.endObject()
        // The object is built with its defaults first. Absent fields keep them: for
        // {"name":"A","role":null} the result has name "A", email "", an empty contentFields list
        // and role null.
        return MyProfile().also { result ->
            result.contentFields = contentFields ?: result.contentFields
            result.email = email ?: result.email
            result.idCountry = if (idCountrySet) idCountry else result.idCountry
            result.linkedIn = linkedIn ?: result.linkedIn
            result.name = name ?: result.name
            result.phone = phone ?: result.phone
            result.quotation = quotation ?: result.quotation
            result.role = if (roleSet) role else result.role
            result.specialityArea = specialityArea ?: result.specialityArea
        }
    }

    override fun toJson(writer: JsonWriter, value_: MyProfile?) {
        // Only non-null profiles can be written; callers holding a possibly null value must wrap
        // the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentFields")
        this.listOfContentFieldSimpleAtFallbackEmptyListAdapter.toJson(writer, value_.contentFields)
        writer.name("email")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_.email)
        writer.name("idCountry")
        // When idCountry or role is null, whether the name is emitted depends on the writer's
        // serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value_.idCountry)
        writer.name("linkedIn")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_.linkedIn)
        writer.name("name")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_.name)
        writer.name("phone")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_.phone)
        writer.name("quotation")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_.quotation)
        writer.name("role")
        this.nullableStringAdapter.toJson(writer, value_.role)
        writer.name("specialityArea")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_.specialityArea)
        writer.endObject()
    }
}
