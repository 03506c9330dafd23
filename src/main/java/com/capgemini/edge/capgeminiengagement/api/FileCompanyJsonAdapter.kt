/*
 * Converts FileCompany objects to and from JSON objects, using one shared qualified adapter for
 * every String property and another for every Int property. fromJson reads the keys in any order
 * into nullable locals, then copies them onto a fresh FileCompany, so absent keys keep the class
 * defaults while a null value fails. toJson writes all fifteen properties back in the fixed
 * alphabetical order of the options list. The options list, the when branches and the locals must
 * stay in step, since selectName reports a key only by its position.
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

class FileCompanyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FileCompany>() {
    /**
     * Key names matched by selectName; a key's index here is its branch number in fromJson, so
     * inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "createdAt",
            "encrypted",
            "fileDescription",
            "idAdmin",
            "idCompany",
            "idFile",
            "idFileCompany",
            "idImage",
            "idSettingCompany",
            "name",
            "order",
            "orgName",
            "section",
            "size",
            "type")

    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(javaClass, "stringAtFallbackEmptyStringAdapter"), "createdAt")

    /**
     * Same lookup as above, for the FallbackZero qualifier; this one adapter handles encrypted,
     * order and size.
     */
    @field:FallbackZero
    private val intAtFallbackZeroAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java,
            Types.getFieldJsonQualifierAnnotations(javaClass, "intAtFallbackZeroAdapter"), "encrypted")

    override fun toString(): String = "GeneratedJsonAdapter(${"FileCompany"})"

    override fun fromJson(reader: JsonReader): FileCompany {
        // Each local stays null until its key is seen, which lets the final step tell an absent
        // key from a present one; a repeated key overwrites the earlier value.
        var _createdAt: String? = null
        var _encrypted: Int? = null
        var _fileDescription: String? = null
        var _idAdmin: String? = null
        var _idCompany: String? = null
        var _idFile: String? = null
        var _idFileCompany: String? = null
        var _idImage: String? = null
        var _idSettingCompany: String? = null
        var _name: String? = null
        var _order: Int? = null
        var _orgName: String? = null
        var _section: String? = null
        var _size: Int? = null
        var _type: String? = null
        // beginObject fails unless the next token starts a JSON object.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the matching index in options, or -1 without consuming the name
            // when the key is not listed.
            when (reader.selectName(options)) {
                0 ->{
                    // A null from the qualified adapter is not accepted for this non-null
                    // property: unexpectedNull builds a JsonDataException naming createdAt and the
                    // reader's path, and it is thrown.
                    val value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("createdAt", "createdAt", reader)
                    _createdAt = value
                }
                1 ->{
                    // Int keys follow the same rule, read through the FallbackZero adapter.
                    val value = intAtFallbackZeroAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("encrypted", "encrypted", reader)
                    _encrypted = value
                }
                2 ->{
                    val value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("fileDescription", "fileDescription", reader)
                    _fileDescription = value
                }
                3 ->{
                    val value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("idAdmin", "idAdmin", reader)
                    _idAdmin = value
                }
                4 ->{
                    val value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("idCompany", "idCompany", reader)
                    _idCompany = value
                }
                5 ->{
                    val value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("idFile", "idFile", reader)
                    _idFile = value
                }
                6 ->{
                    val value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("idFileCompany", "idFileCompany", reader)
                    _idFileCompany = value
                }
                7 ->{
                    val value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("idImage", "idImage", reader)
                    _idImage = value
                }
                8 ->{
                    val value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("idSettingCompany", "idSettingCompany", reader)
                    _idSettingCompany = value
                }
                9 ->{
                    val value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("name", "name", reader)
                    _name = value
                }
                10 ->{
                    val value = intAtFallbackZeroAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("order", "order", reader)
                    _order = value
                }
                11 ->{
                    val value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("orgName", "orgName", reader)
                    _orgName = value
                }
                12 ->{
                    val value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("section", "section", reader)
                    _section = value
                }
                13 ->{
                    val value = intAtFallbackZeroAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("size", "size", reader)
                    _size = value
                }
                14 ->{
                    val value = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("type", "type", reader)
                    _type = value
                }
                -1 ->{
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name alone would leave its value to be read as the next key, so
                    // the value is skipped too; unknown keys are thus ignored rather than
                    // rejected.
                    reader.skipValue()
                }
            }
        }
        // endObject checks that the whole object was consumed before any FileCompany is built.
        reader.endObject()
        // Properties are assigned after construction, and a missing key falls back to the default
        // the new instance already holds; for example {"size": 5} yields size 5, order 0 and every
        // String empty.
        return FileCompany().apply {
            createdAt = _createdAt ?: this.createdAt
            encrypted = _encrypted ?: this.encrypted
            fileDescription = _fileDescription ?: this.fileDescription
            idAdmin = _idAdmin ?: this.idAdmin
            idCompany = _idCompany ?: this.idCompany
            idFile = _idFile ?: this.idFile
            idFileCompany = _idFileCompany ?: this.idFileCompany
            idImage = _idImage ?: this.idImage
            idSettingCompany = _idSettingCompany ?: this.idSettingCompany
            name = _name ?: this.name
            order = _order ?: this.order
            orgName = _orgName ?: this.orgName
            section = _section ?: this.section
            size = _size ?: this.size
            type = _type ?: this.type
        }
    }

    override fun toJson(writer: JsonWriter, value: FileCompany?) {
        // Unlike a null value inside the object, a null FileCompany itself is refused here;
        // callers that need null output wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All fifteen keys are always written, defaults included, each through the same qualified
        // adapter that reads it.
        writer.beginObject()
        writer.name("createdAt")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.createdAt)
        writer.name("encrypted")
        intAtFallbackZeroAdapter.toJson(writer, value.encrypted)
        writer.name("fileDescription")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.fileDescription)
        writer.name("idAdmin")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idAdmin)
        writer.name("idCompany")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idCompany)
        writer.name("idFile")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idFile)
        writer.name("idFileCompany")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idFileCompany)
        writer.name("idImage")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idImage)
        writer.name("idSettingCompany")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idSettingCompany)
        writer.name("name")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.name)
        writer.name("order")
        intAtFallbackZeroAdapter.toJson(writer, value.order)
        writer.name("orgName")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.orgName)
        writer.name("section")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.section)
        writer.name("size")
        intAtFallbackZeroAdapter.toJson(writer, value.size)
        writer.name("type")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
