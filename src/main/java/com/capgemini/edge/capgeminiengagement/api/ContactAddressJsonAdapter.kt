/*
 * Reads and writes a ContactAddress as a JSON object with five keys, handing each value to a Moshi
 * adapter built once in the constructor. fromJson gathers values into locals while the keys arrive
 * in any order, then copies them onto a fresh ContactAddress, so keys missing from the input keep
 * that object's defaults. toJson always writes the same five names in a fixed order. One String
 * adapter serves all three string keys, and the nested "_embedded" object goes through the adapter
 * Moshi supplies for ContactAddressEmbed.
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

class ContactAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ContactAddress>() {
    /**
     * Each name's position here is the number matched in fromJson's when branches, so reordering
     * these names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contactCategory", "email",
            "_embedded", "idContactAddress", "idContactCategory")

    /**
     * The qualifier annotations are read back from this field by its name, so the annotation, the
     * field and the name string passed below must change together.
     */
    @IgnoreJson
    private val nullableSettingCompanyAtIgnoreJsonAdapter: JsonAdapter<SettingCompany?> =
            moshi.adapter(SettingCompany::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
                    "nullableSettingCompanyAtIgnoreJsonAdapter"), "contactCategory")

    @FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
                    "stringAtFallbackEmptyStringAdapter"), "email")

    /**
     * No qualifiers are passed, so Moshi supplies its plain adapter for the nested type, and
     * "embed" is the property name given for it.
     */
    private val nullableContactAddressEmbedAdapter: JsonAdapter<ContactAddress.ContactAddressEmbed?> =
            moshi.adapter(ContactAddress.ContactAddressEmbed::class.java, emptySet(), "embed")

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("ContactAddress").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ContactAddress {
        var contactCategory:SettingCompany? = null
        var email:String? = null
        var embed:ContactAddress.ContactAddressEmbed? = null
        var idContactAddress:String? = null
        var idContactCategory:String? = null
        // These flags tell a missing key apart from an explicit JSON null, because a nullable
        // adapter result alone cannot. Only a key that is present overwrites the default, even
        // when its value is null.
        var contactCategorySet = false
        var embedSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the position in options, or -1 for an unknown name. A key
            // repeated in the input is read again, and the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    contactCategory = nullableSettingCompanyAtIgnoreJsonAdapter.fromJson(reader)
                    contactCategorySet = true
                }
                // A null from the adapter fails the whole parse with a JsonDataException that
                // names the key, rather than storing null in a non-null slot. A missing key is not
                // an error.
                1 -> email = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("email", "email", reader)
                2 -> {
                    embed = nullableContactAddressEmbedAdapter.fromJson(reader)
                    embedSet = true
                }
                3 -> idContactAddress = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idContactAddress", "idContactAddress", reader)
                4 -> idContactCategory = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idContactCategory", "idContactCategory", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes nested objects and arrays whole, which leaves the reader
                    // on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis operators keep the constructor defaults when a string key was missing. Null
        // here can only mean missing, since a present null has already thrown.
        return ContactAddress().apply {
            this.contactCategory = if (contactCategorySet) contactCategory else this.contactCategory
            this.email = email ?: this.email
            this.embed = if (embedSet) embed else this.embed
            this.idContactAddress = idContactAddress ?: this.idContactAddress
            this.idContactCategory = idContactCategory ?: this.idContactCategory
        }
    }

    override fun toJson(writer: JsonWriter, value: ContactAddress?) {
        if (value == null) {
            // Callers that may pass null must wrap this adapter with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contactCategory")
        nullableSettingCompanyAtIgnoreJsonAdapter.toJson(writer, value.contactCategory)
        writer.name("email")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.email)
        writer.name("_embedded")
        nullableContactAddressEmbedAdapter.toJson(writer, value.embed)
        writer.name("idContactAddress")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idContactAddress)
        writer.name("idContactCategory")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idContactCategory)
        writer.endObject()
    }
}
