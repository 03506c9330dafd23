/*
 * Reads and writes ContactAddress.ContactAddressEmbed as a JSON object whose only recognised key
 * is "ContactCategory", spelled with a capital C unlike the property. fromJson skips every other
 * key and builds a fresh instance, overwriting its default only when that key appeared. toJson
 * always writes that one key.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContactAddress_ContactAddressEmbedJsonAdapter(moshi: Moshi) :
        JsonAdapter<ContactAddress.ContactAddressEmbed>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ContactCategory")

    private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
            moshi.adapter(SettingCompany::class.java, emptySet(), "contactCategory")

    override fun toString(): String {
        return buildString(56) {
            append("GeneratedJsonAdapter(").append("ContactAddress.ContactAddressEmbed").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ContactAddress.ContactAddressEmbed {
        var contactCategory:SettingCompany? = null
        // Presence is tracked separately because an explicit JSON null is a valid value to store
        // and must still replace the default, while a missing key must not.
        var contactCategorySet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contactCategory = nullableSettingCompanyAdapter.fromJson(reader)
                    contactCategorySet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the whole value keeps the reader on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContactAddress.ContactAddressEmbed().apply {
            this.contactCategory = if (contactCategorySet) contactCategory else this.contactCategory
        }
    }

    override fun toJson(writer: JsonWriter, value: ContactAddress.ContactAddressEmbed?) {
        // Writing null requires wrapping this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ContactCategory")
        nullableSettingCompanyAdapter.toJson(writer, value.contactCategory)
        writer.endObject()
    }
}
