/*
 * Converts Company to and from JSON. fromJson reads each recognised key into a local and skips
 * unknown keys. It then creates a Company with its no-argument constructor and overwrites only the
 * properties the JSON supplied, so absent keys keep the class defaults. The eight non-null strings
 * go through a FallbackEmptyString-qualified adapter, archived goes through a
 * BooleanFromInt-qualified adapter, and organisation uses a plain nullable string adapter. toJson
 * writes all nine keys in the same alphabetical order as options.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.BooleanFromInt

class CompanyJsonAdapter(moshi: Moshi) : JsonAdapter<Company>() {
    /**
     * The position of each name here is the index that selectName returns, so the order must match
     * the when branches 0 to 8 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("archived",
        "colorAccent", "colorPrimary", "colorSecondary", "idCompany",
        "idLogo", "idSplashScreen", "name", "organisation")

    /**
     * The qualifier is placed on this field so that getFieldJsonQualifierAnnotations can read it
     * back by reflection under the field's name; renaming the property without changing that
     * string breaks the lookup.
     */
    @field:BooleanFromInt
    private val nullableBooleanAtBooleanFromIntAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType,
            Types.getFieldJsonQualifierAnnotations(CompanyJsonAdapter::class.java,
                "nullableBooleanAtBooleanFromIntAdapter"), "archived")

    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(CompanyJsonAdapter::class.java,
                "stringAtFallbackEmptyStringAdapter"), "colorAccent")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "organisation")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Company").append(')')
    }

    override fun fromJson(reader: JsonReader): Company {
        var colorAccent: String? = null
        var colorPrimary: String? = null
        var colorSecondary: String? = null
        var idCompany: String? = null
        var idLogo: String? = null
        var idSplashScreen: String? = null
        var name: String? = null
        var organisation: String? = null
        // Records which nullable keys appeared, so that an explicit JSON null can be told apart
        // from a missing key. Bit 0 is archived and bit 8 (0b100000000 = 256) is organisation,
        // each matching its options index.
        var mask0 = 0
        var archived: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    archived = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
                    mask0 = mask0 or 1
                }
                1 -> {
                    // A null from the qualified adapter is not accepted for these non-null
                    // properties; unexpectedNull builds an exception that names the property and
                    // the reader's path, and that exception is thrown.
                    colorAccent = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("colorAccent", "colorAccent", reader)
                }
                2 -> {
                    colorPrimary = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("colorPrimary", "colorPrimary", reader)
                }
                3 -> {
                    colorSecondary = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("colorSecondary", "colorSecondary", reader)
                }
                4 -> {
                    idCompany = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("idCompany", "idCompany", reader)
                }
                5 -> {
                    idLogo = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("idLogo", "idLogo", reader)
                }
                6 -> {
                    idSplashScreen =
                            stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                    "idSplashScreen", "idSplashScreen", reader)
                }
                7 -> {
                    name = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("name", "name", reader)
                }
                8 -> {
                    organisation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 or 0b100000000
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Defaults come from the property initialisers in Company: "" for the strings and null for
        // organisation and archived.
        val result = Company()

        // With {"archived": null}, bit 0 is set and null is stored, and the getter still reads
        // false. With no "archived" key, result.archived reads false through the getter, so the
        // field is set to false rather than left null.
        result.archived = if ((mask0 and 0b1) != 0) archived else result.archived
        // For the non-null strings a null local can only mean the key was absent, so no mask bit
        // is needed and the "" default stays.
        result.colorAccent = colorAccent ?: result.colorAccent
        result.colorPrimary = colorPrimary ?: result.colorPrimary
        result.colorSecondary = colorSecondary ?: result.colorSecondary
        result.idCompany = idCompany ?: result.idCompany
        result.idLogo = idLogo ?: result.idLogo
        result.idSplashScreen = idSplashScreen ?: result.idSplashScreen
        result.name = name ?: result.name
        // Whether the key is absent or holds an explicit null, organisation ends up null; the bit
        // only decides which of the two values is used.
        result.organisation = if ((mask0 and 0b100000000) != 0) organisation else result.organisation
        return result
    }

    override fun toJson(writer: JsonWriter, value: Company?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("archived")
        // Because the getter replaces null with false, what is written here is never a null from
        // this property.
        nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.archived)
        writer.name("colorAccent")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.colorAccent)
        writer.name("colorPrimary")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.colorPrimary)
        writer.name("colorSecondary")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.colorSecondary)
        writer.name("idCompany")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idCompany)
        writer.name("idLogo")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idLogo)
        writer.name("idSplashScreen")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idSplashScreen)
        writer.name("name")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.name)
        writer.name("organisation")
        nullableStringAdapter.toJson(writer, value.organisation)
        writer.endObject()
    }
}
