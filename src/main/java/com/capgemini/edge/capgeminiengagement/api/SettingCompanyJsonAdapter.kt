/*
 * Converts SettingCompany objects to and from JSON with Moshi. Construction resolves one delegate
 * adapter per field type from the supplied Moshi instance. fromJson streams the object's keys into
 * local variables, then builds a default SettingCompany and copies over only what the JSON
 * supplied. toJson writes every property back under the same key names. The position of each name
 * in options is the index selectName returns, so the branch numbers in fromJson depend on that
 * order. Nested company, content, _embedded and section values go to their own adapters, and
 * section recurses through SettingCompany again.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.Date

class SettingCompanyJsonAdapter(moshi: Moshi) : JsonAdapter<SettingCompany>() {
    /**
     * Key names in the order that fromJson's branch numbers expect: selectName returns the index
     * in this list, e.g. "idCompany" gives 5, so inserting or reordering a name shifts every later
     * branch. Matching is exact, so "_embedded" is the JSON key for the embed property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code",
            "company",
            "content",
            "date1",
            "_embedded",
            "idCompany",
            "idContent",
            "idSettingCompany",
            "idSettingCompanyParent",
            "idType",
            "intValue1",
            "intValue2",
            "intValue3",
            "order",
            "section",
            "type",
            "value",
            "value2",
            "value3",
            "value4",
            "value5",
            "valueDescription")
    /**
     * The qualifier set is read back from this field's own annotations through
     * Types.getFieldJsonQualifierAnnotations, so Moshi returns whatever adapter is registered for
     * FallbackEmptyString. Removing the annotation or renaming the field changes which adapter is
     * used. It serves code, value and valueDescription.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(SettingCompanyJsonAdapter::class.java,
            "stringAtFallbackEmptyStringAdapter"), "code")
    /**
     * In each lookup the third argument is only the property name Moshi reports in error messages;
     * each adapter is shared by fromJson and toJson.
     */
    private val nullableCompanyAdapter: JsonAdapter<Company?> =
        moshi.adapter(Company::class.java, emptySet(), "company")
    private val nullableContentAdapter: JsonAdapter<Content?> =
        moshi.adapter(Content::class.java, emptySet(), "content")
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "date1")
    private val settingCompanyEmbedAdapter: JsonAdapter<SettingCompany.SettingCompanyEmbed> =
            moshi.adapter(SettingCompany.SettingCompanyEmbed::class.java, emptySet(), "embed")
    /**
     * Unqualified String adapter used for idCompany, idSettingCompany and idType, whose nulls
     * fromJson rejects; the name passed is only the first of these.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "idCompany")
    /**
     * Used for idContent, idSettingCompanyParent and value2 to value5, where null is an accepted
     * value rather than an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "idContent")
    /**
     * Same qualifier lookup as above but for FallbackZero; it serves intValue1 to intValue3, while
     * order uses the unqualified intAdapter.
     */
    @field:FallbackZero
    private val intAtFallbackZeroAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, Types.getFieldJsonQualifierAnnotations(SettingCompanyJsonAdapter::class.java,
            "intAtFallbackZeroAdapter"), "intValue1")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "order")
    /**
     * A section is itself a SettingCompany, so this asks Moshi for the adapter of the very type
     * being adapted, and nested sections parse recursively.
     */
    private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
        moshi.adapter(SettingCompany::class.java, emptySet(), "section")
    private val nullableSettingTypeAdapter: JsonAdapter<SettingType?> =
        moshi.adapter(SettingType::class.java, emptySet(), "type")

    /**
     * Text returned when the adapter is printed; the capacity 36 is exactly the length of the
     * resulting string.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SettingCompany").append(')')
    }

    /**
     * Reads one JSON object into a new SettingCompany. Non-null properties are held in nullable
     * locals where null means "not seen". Nullable properties get a companion Set flag, because
     * for them null is also a value the JSON can carry. If a key repeats, the last value wins.
     */
    override fun fromJson(reader: JsonReader): SettingCompany {
        var code: String? = null
        var company: Company? = null
        var companySet = false
        var content: Content? = null
        var contentSet = false
        var date1: Date? = null
        var date1Set = false
        var embed: SettingCompany.SettingCompanyEmbed? = null
        var idCompany: String? = null
        var idContent: String? = null
        var idContentSet = false
        var idSettingCompany: String? = null
        var idSettingCompanyParent: String? = null
        var idSettingCompanyParentSet = false
        var idType: String? = null
        var intValue1: Int? = null
        var intValue2: Int? = null
        var intValue3: Int? = null
        var order: Int? = null
        var section: SettingCompany? = null
        var sectionSet = false
        var type: SettingType? = null
        var typeSet = false
        var value: String? = null
        var value2: String? = null
        var value2Set = false
        var value3: String? = null
        var value3Set = false
        var value4: String? = null
        var value4Set = false
        var value5: String? = null
        var value5Set = false
        var valueDescription: String? = null
        // The reader must be positioned at the start of an object; beginObject throws otherwise.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed so the next hasNext starts at
                    // the following key.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here, or a null returned by the qualified adapter, becomes a
                    // JsonDataException naming both the property and the JSON key.
                    code = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("code", "code", reader)
                }
                1 -> {
                    company = nullableCompanyAdapter.fromJson(reader)
                    // The flag records presence, so an explicit {"company": null} can later
                    // overwrite the default with null, which the null value alone could not
                    // signal.
                    companySet = true
                }
                2 -> {
                    content = nullableContentAdapter.fromJson(reader)
                    contentSet = true
                }
                3 -> {
                    date1 = nullableDateAdapter.fromJson(reader)
                    date1Set = true
                }
                4 -> {
                    // The error names the property embed but the JSON key _embedded.
                    embed = settingCompanyEmbedAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("embed", "_embedded", reader)
                }
                5 -> {
                    idCompany = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idCompany", "idCompany",
                            reader)
                }
                6 -> {
                    idContent = nullableStringAdapter.fromJson(reader)
                    idContentSet = true
                }
                7 -> {
                    idSettingCompany = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("idSettingCompany", "idSettingCompany", reader)
                }
                8 -> {
                    idSettingCompanyParent = nullableStringAdapter.fromJson(reader)
                    idSettingCompanyParentSet = true
                }
                9 -> {
                    idType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idType", "idType", reader)
                }
                10 -> {
                    intValue1 = intAtFallbackZeroAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("intValue1", "intValue1", reader)
                }
                11 -> {
                    intValue2 = intAtFallbackZeroAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("intValue2", "intValue2", reader)
                }
                12 -> {
                    intValue3 = intAtFallbackZeroAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("intValue3", "intValue3", reader)
                }
                13 -> {
                    order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order", reader)
                }
                14 -> {
                    section = nullableSettingCompanyAdapter.fromJson(reader)
                    sectionSet = true
                }
                15 -> {
                    type = nullableSettingTypeAdapter.fromJson(reader)
                    typeSet = true
                }
                16 -> {
                    value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("value_", "value", reader)
                }
                17 -> {
                    value2 = nullableStringAdapter.fromJson(reader)
                    value2Set = true
                }
                18 -> {
                    value3 = nullableStringAdapter.fromJson(reader)
                    value3Set = true
                }
                19 -> {
                    value4 = nullableStringAdapter.fromJson(reader)
                    value4Set = true
                }
                20 -> {
                    value5 = nullableStringAdapter.fromJson(reader)
                    value5Set = true
                }
                21 -> {
                    valueDescription = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("valueDescription", "valueDescription", reader)
                }
            }
        }
        // Consumes the closing brace; it must follow the loop, after every key has been read.
        reader.endObject()
        // Starts from a default-constructed instance, so anything absent from the JSON keeps
        // whatever SettingCompany assigns by default.
        val result = SettingCompany()
        // Non-null properties use ?:, so a missing key leaves the local null and the default
        // stands; a read null cannot reach here because it threw above.
        result.code = code ?: result.code
        // Nullable properties use their Set flag instead: {"company": null} sets company to null,
        // while an absent key keeps result.company.
        result.company = if (companySet) company else result.company
        result.content = if (contentSet) content else result.content
        result.date1 = if (date1Set) date1 else result.date1
        result.embed = embed ?: result.embed
        result.idCompany = idCompany ?: result.idCompany
        result.idContent = if (idContentSet) idContent else result.idContent
        result.idSettingCompany = idSettingCompany ?: result.idSettingCompany
        result.idSettingCompanyParent =
            if (idSettingCompanyParentSet) idSettingCompanyParent else result.idSettingCompanyParent
        result.idType = idType ?: result.idType
        // E.g. {"intValue1": 7} gives 7, and without that key intValue1 stays at its constructed
        // value.
        result.intValue1 = intValue1 ?: result.intValue1
        result.intValue2 = intValue2 ?: result.intValue2
        result.intValue3 = intValue3 ?: result.intValue3
        result.order = order ?: result.order
        result.section = if (sectionSet) section else result.section
        result.type = if (typeSet) type else result.type
        result.value = value ?: result.value
        result.value2 = if (value2Set) value2 else result.value2
        result.value3 = if (value3Set) value3 else result.value3
        result.value4 = if (value4Set) value4 else result.value4
        result.value5 = if (value5Set) value5 else result.value5
        result.valueDescription = valueDescription ?: result.valueDescription
        return result
    }

    /**
     * Writes every property under the same keys fromJson reads, in options order, so the output
     * reads back through fromJson. Null values are handed to the nullable adapters. A null
     * SettingCompany itself is refused; callers that need null must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, company: SettingCompany?) {
        if (company == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAtFallbackEmptyStringAdapter.toJson(writer, company.code)
        writer.name("company")
        nullableCompanyAdapter.toJson(writer, company.company )
        writer.name("content")
        nullableContentAdapter.toJson(writer, company.content )
        writer.name("date1")
        nullableDateAdapter.toJson(writer, company.date1 )
        // The embed property goes out as _embedded to match the key fromJson expects.
        writer.name("_embedded")
        settingCompanyEmbedAdapter.toJson(writer, company.embed)
        writer.name("idCompany")
        stringAdapter.toJson(writer, company.idCompany )
        writer.name("idContent")
        nullableStringAdapter.toJson(writer, company.idContent )
        writer.name("idSettingCompany")
        // idSettingCompany and idType go through the unqualified non-null adapter, matching the
        // nulls fromJson rejects for them.
        stringAdapter.toJson(writer, company.idSettingCompany)
        writer.name("idSettingCompanyParent")
        nullableStringAdapter.toJson(writer, company.idSettingCompanyParent )
        writer.name("idType")
        stringAdapter.toJson(writer, company.idType)
        writer.name("intValue1")
        intAtFallbackZeroAdapter.toJson(writer, company.intValue1)
        writer.name("intValue2")
        intAtFallbackZeroAdapter.toJson(writer, company.intValue2)
        writer.name("intValue3")
        intAtFallbackZeroAdapter.toJson(writer, company.intValue3)
        writer.name("order")
        intAdapter.toJson(writer, company.order )
        writer.name("section")
        // A nested section recurses into the adapter for SettingCompany.
        nullableSettingCompanyAdapter.toJson(writer, company.section )
        writer.name("type")
        nullableSettingTypeAdapter.toJson(writer, company.type )
        writer.name("value")
        stringAtFallbackEmptyStringAdapter.toJson(writer, company.value)
        writer.name("value2")
        nullableStringAdapter.toJson(writer, company.value2 )
        writer.name("value3")
        nullableStringAdapter.toJson(writer, company.value3 )
        writer.name("value4")
        nullableStringAdapter.toJson(writer, company.value4 )
        writer.name("value5")
        nullableStringAdapter.toJson(writer, company.value5 )
        writer.name("valueDescription")
        stringAtFallbackEmptyStringAdapter.toJson(writer, company.valueDescription)
        writer.endObject()
    }
}
