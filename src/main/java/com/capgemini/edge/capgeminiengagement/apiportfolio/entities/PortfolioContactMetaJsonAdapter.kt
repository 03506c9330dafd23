/*
 * Reads and writes PortfolioContactMeta as a flat JSON object whose five values all pass through
 * one nullable string adapter. fromJson collects each recognised key into a local, ignores unknown
 * keys and then calls the primary constructor. toJson emits the same five keys in the same order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PortfolioContactMetaJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioContactMeta>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("contact-role", "contact-email", "contact-phone", "featured_img_url", "extraTitle")

    /**
     * Shared by all five properties. A JSON null gives a null field rather than an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "role")

    override fun toString(): String {
        return "GeneratedJsonAdapter(PortfolioContactMeta)"
    }

    override fun fromJson(reader: JsonReader): PortfolioContactMeta {
        reader.beginObject()
        var role: String? = null
        var email: String? = null
        var phone: String? = null
        var pictureURL: String? = null
        var extraTitle: String? = null
        // Absent keys leave their local null, so an empty object {} yields a meta whose five
        // fields are all null. A repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    role = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    email = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    pictureURL = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    extraTitle = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return PortfolioContactMeta(role, email, phone, pictureURL, extraTitle)
    }

    override fun toJson(writer: JsonWriter, value: PortfolioContactMeta?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the keys in the options order, passing every value, null or not, to the string
        // adapter.
        writer.beginObject()
        writer.name("contact-role")
        nullableStringAdapter.toJson(writer, value.role)
        writer.name("contact-email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("contact-phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("featured_img_url")
        nullableStringAdapter.toJson(writer, value.pictureURL)
        writer.name("extraTitle")
        nullableStringAdapter.toJson(writer, value.extraTitle)
        writer.endObject()
    }
}
