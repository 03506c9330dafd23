/*
 * Moshi adapter that converts PageEntityMeta to and from JSON objects. fromJson collects the four
 * keys into locals and passes them all to the constructor, so any key that is missing or null
 * yields a null property. Both list adapters are requested from Moshi with the MoshiQualifier
 * annotation found on their own fields, while the two strings share one plain nullable adapter.
 * toJson writes the four keys in table order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import unnamed.MoshiQualifier

class PageEntityMetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageEntityMeta>() {

    /**
     * Table positions 0 to 3 select the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cg-portfolio-contact",
        "cg-portfolio-collaterals",
        "portfolio-hero-title",
        "content-one",
    )

    /**
     * getFieldJsonQualifierAnnotations reads this field's annotations by reflection using the name
     * string below, so renaming the field without changing the string breaks the adapter lookup.
     */
    @field:MoshiQualifier
    private val nullableListOfContactConnectionAtListFromListOrMapAdapter:
            JsonAdapter<List<ContactConnection>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ContactConnection::class.java),
            Types.getFieldJsonQualifierAnnotations(PageEntityMetaJsonAdapter::class.java,
        "nullableListOfContactConnectionAtListFromListOrMapAdapter"),
            "contactConnections",
        )

    /**
     * Same reflective lookup as the contact list; the name string must match this field.
     */
    @field:MoshiQualifier
    private val nullableListOfExternalFileConnectionAtListFromListOrMapAdapter:
            JsonAdapter<List<ExternalFileConnection>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
        ExternalFileConnection::class.java),
            Types.getFieldJsonQualifierAnnotations(PageEntityMetaJsonAdapter::class.java,
        "nullableListOfExternalFileConnectionAtListFromListOrMapAdapter"),
            "externalFilesConnections",
        )

    /**
     * Used for both portfolio-hero-title and content-one.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "screenTitle",
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PageEntityMeta").append(')')
    }

    /**
     * No presence tracking is needed here: every property is a constructor argument without a
     * default, so an absent key simply passes null.
     */
    override fun fromJson(reader: JsonReader): PageEntityMeta {
        var contactConnections: List<ContactConnection>? = null
        var externalFilesConnections: List<ExternalFileConnection>? = null
        var screenTitle: String? = null
        var contentOne: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unrecognised keys are skipped with their values, and a repeated key lets the
                    // last value win.
                    reader.skipValue()
                }
                0 -> contactConnections =
                    nullableListOfContactConnectionAtListFromListOrMapAdapter.fromJson(reader)
                1 -> externalFilesConnections =
                    nullableListOfExternalFileConnectionAtListFromListOrMapAdapter
                        .fromJson(reader)
                2 -> screenTitle = nullableStringAdapter.fromJson(reader)
                3 -> contentOne = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PageEntityMeta(
            contactConnections = contactConnections,
            externalFilesConnections = externalFilesConnections,
            screenTitle = screenTitle,
            contentOne = contentOne,
        )
    }

    override fun toJson(writer: JsonWriter, value: PageEntityMeta?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null lists and strings are handed to their adapters as null rather than skipped.
        writer.beginObject()
        writer.name("cg-portfolio-contact")
        nullableListOfContactConnectionAtListFromListOrMapAdapter.toJson(writer, value.contactConnections)
        writer.name("cg-portfolio-collaterals")
        nullableListOfExternalFileConnectionAtListFromListOrMapAdapter.toJson(writer,
                value.externalFilesConnections)
        writer.name("portfolio-hero-title")
        nullableStringAdapter.toJson(writer, value.screenTitle)
        writer.name("content-one")
        nullableStringAdapter.toJson(writer, value.contentOne)
        writer.endObject()
    }
}
