/*
 * Converts Initiative objects to and from JSON objects through Moshi, handling eleven keys whose
 * values may all be null. Nine string keys share one String adapter. The content and _embedded
 * values each use an adapter picked by the qualifier annotations on this class's own fields.
 * Reading records, key by key, whether a key appeared, so absent keys keep what a fresh
 * Initiative() holds while keys given as null overwrite with null. Writing emits every key in one
 * fixed order whatever the values are.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class InitiativeJsonAdapter(moshi: Moshi) : JsonAdapter<Initiative>() {
    /**
     * Position in this list is the number selectName returns, so adding or reordering a key means
     * renumbering the when branches in fromJson; for example _embedded is 4 and name is 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("capgeminiContact", "clientBusinessUnit", "clientContact", "content", "_embedded", "idContent", "idInitiative", "idTeamMember", "mainBenefits", "milestones", "name")
    /**
     * One nullable String adapter serves all nine string keys; the last argument is only a field
     * name Moshi uses in lookup error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "capgeminiContact")
    /**
     * Reads the JSON qualifier annotations declared on this field by reflection and asks Moshi for
     * the Content adapter matching them; the string must stay equal to the field's own name or the
     * lookup fails.
     */
    @IgnoreJson
    private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content?> = moshi.adapter(Content::class.java, Types.getFieldJsonQualifierAnnotations(InitiativeJsonAdapter::class.java, "nullableContentAtIgnoreJsonAdapter"), "content")
    /**
     * Same reflective qualifier lookup, here for the object stored under the _embedded key.
     */
    @IgnoreJson
    private val nullableInitiativeEmbeddedAtIgnoreJsonAdapter: JsonAdapter<Initiative.InitiativeEmbedded?> = moshi.adapter(Initiative.InitiativeEmbedded::class.java, Types.getFieldJsonQualifierAnnotations(InitiativeJsonAdapter::class.java, "nullableInitiativeEmbeddedAtIgnoreJsonAdapter"), "embedded")
    override fun toString(): String = "GeneratedJsonAdapter(Initiative)"

    /**
     * Reads one JSON object into a new Initiative; beginObject throws if the next token is not the
     * start of an object.
     */
    override fun fromJson(reader: com.squareup.moshi.JsonReader): Initiative {
        // A flag becomes 1 once its key is read, even when the value read is null, since the value
        // variable alone can't tell an absent key from an explicit null.
        var _flag_capgeminiContact = 0
        var _flag_clientBusinessUnit = 0
        var _flag_clientContact = 0
        var _flag_content = 0
        var _flag_embedded = 0
        var _flag_idContent = 0
        var _flag_idInitiative = 0
        var _flag_idTeamMember = 0
        var _flag_mainBenefits = 0
        var _flag_milestones = 0
        var _flag_name = 0
        var capgeminiContact: String? = null
        var clientBusinessUnit: String? = null
        var clientContact: String? = null
        var content: Content? = null
        var embedded: Initiative.InitiativeEmbedded? = null
        var idContent: String? = null
        var idInitiative: String? = null
        var idTeamMember: String? = null
        var mainBenefits: String? = null
        var milestones: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the matching index in options, or -1 for a key not listed; a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    _flag_capgeminiContact = 1
                    capgeminiContact = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    _flag_clientBusinessUnit = 1
                    clientBusinessUnit = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    _flag_clientContact = 1
                    clientContact = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    _flag_content = 1
                    content = nullableContentAtIgnoreJsonAdapter.fromJson(reader)
                }
                4 -> {
                    _flag_embedded = 1
                    embedded = nullableInitiativeEmbeddedAtIgnoreJsonAdapter.fromJson(reader)
                }
                5 -> {
                    _flag_idContent = 1
                    idContent = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    _flag_idInitiative = 1
                    idInitiative = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    _flag_idTeamMember = 1
                    idTeamMember = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    _flag_mainBenefits = 1
                    mainBenefits = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    _flag_milestones = 1
                    milestones = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    _flag_name = 1
                    name = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys and their whole values, nested objects included, are discarded
                    // rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from a default instance lets properties whose keys never appeared keep its
        // values: {"name": null} flags only name, so name becomes null and the other ten
        // properties stay as Initiative() set them.
        val result = Initiative()
        result.capgeminiContact = if (_flag_capgeminiContact != 0) capgeminiContact else result.capgeminiContact
        result.clientBusinessUnit = if (_flag_clientBusinessUnit != 0) clientBusinessUnit else result.clientBusinessUnit
        result.clientContact = if (_flag_clientContact != 0) clientContact else result.clientContact
        result.content = if (_flag_content != 0) content else result.content
        result.embedded = if (_flag_embedded != 0) embedded else result.embedded
        result.idContent = if (_flag_idContent != 0) idContent else result.idContent
        result.idInitiative = if (_flag_idInitiative != 0) idInitiative else result.idInitiative
        result.idTeamMember = if (_flag_idTeamMember != 0) idTeamMember else result.idTeamMember
        result.mainBenefits = if (_flag_mainBenefits != 0) mainBenefits else result.mainBenefits
        result.milestones = if (_flag_milestones != 0) milestones else result.milestones
        result.name = if (_flag_name != 0) name else result.name
        return result
    }

    /**
     * Writes all eleven keys in the order of options, nested values through their own adapters; a
     * null Initiative is rejected, so callers needing nullable values must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Initiative?) {
        if (value_ === null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null properties are handed to the adapters as null, and whether the key then shows up
        // depends on the writer's serializeNulls setting.
        writer.name("capgeminiContact")
        nullableStringAdapter.toJson(writer, value_.capgeminiContact)
        writer.name("clientBusinessUnit")
        nullableStringAdapter.toJson(writer, value_.clientBusinessUnit)
        writer.name("clientContact")
        nullableStringAdapter.toJson(writer, value_.clientContact)
        writer.name("content")
        nullableContentAtIgnoreJsonAdapter.toJson(writer, value_.content)
        writer.name("_embedded")
        nullableInitiativeEmbeddedAtIgnoreJsonAdapter.toJson(writer, value_.embedded)
        writer.name("idContent")
        nullableStringAdapter.toJson(writer, value_.idContent)
        writer.name("idInitiative")
        nullableStringAdapter.toJson(writer, value_.idInitiative)
        writer.name("idTeamMember")
        nullableStringAdapter.toJson(writer, value_.idTeamMember)
        writer.name("mainBenefits")
        nullableStringAdapter.toJson(writer, value_.mainBenefits)
        writer.name("milestones")
        nullableStringAdapter.toJson(writer, value_.milestones)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
