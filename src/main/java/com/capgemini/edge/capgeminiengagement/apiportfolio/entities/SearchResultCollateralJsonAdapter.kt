/*
 * Maps SearchResultCollateral to and from a flat JSON object with ten recognised keys. fromJson
 * starts each field at the class default, then overwrites a field whenever its key appears.
 * Strings are read through one shared nullable String adapter, and DocumentContent through a
 * List<String> adapter. Unknown keys, including "Type", are skipped. toJson writes all ten names
 * in a fixed order. No field is required, so {} decodes to a collateral with an empty name and
 * every other field null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SearchResultCollateralJsonAdapter(moshi: Moshi) : JsonAdapter<SearchResultCollateral>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * must follow the same order. Inserting a key shifts every later index.
     */
    private val options = JsonReader.Options.of("Title", "Parent",
        "Guid", "Id", "Meta_Ext", "Meta_FileURL", "Meta_MimeType", "Meta_Filesize", "DocumentContent", "additionalContent"
    )

    /**
     * This one adapter instance is reused for all nine nullable String fields.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "name")
    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "content")

    override fun toString() = "GeneratedJsonAdapter(SearchResultCollateral)"
    override fun fromJson(reader: JsonReader): SearchResultCollateral {
        reader.beginObject()
        // Starts as "" to match the constructor default, so a missing "Title" gives an empty name,
        // while "Title": null sets it to null.
        var name: String? = ""
        var parentId: String? = null
        var fileLink: String? = null
        var id: String? = null
        var ext: String? = null
        var fileURL: String? = null
        var mimeType: String? = null
        var fileSize: String? = null
        var content: List<String>? = null
        var additionalContent: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> parentId = nullableStringAdapter.fromJson(reader)
                2 -> fileLink = nullableStringAdapter.fromJson(reader)
                3 -> id = nullableStringAdapter.fromJson(reader)
                4 -> ext = nullableStringAdapter.fromJson(reader)
                5 -> fileURL = nullableStringAdapter.fromJson(reader)
                6 -> mimeType = nullableStringAdapter.fromJson(reader)
                7 -> fileSize = nullableStringAdapter.fromJson(reader)
                // DocumentContent must be a JSON array of strings or null, and each element is
                // decoded as a String.
                8 -> content = nullableListOfStringAdapter.fromJson(reader)
                9 -> additionalContent = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so their order must match the constructor's parameter
        // order.
        return SearchResultCollateral(
            name,
            parentId,
            fileLink,
            id,
            ext,
            fileURL,
            mimeType,
            fileSize,
            content,
            additionalContent
        )
    }

    /**
     * A null collateral throws. Otherwise each field is written under its JSON key, in the same
     * order as the options list.
     */
    override fun toJson(writer: JsonWriter, collateral: SearchResultCollateral?) {
        if (collateral == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Title")
        nullableStringAdapter.toJson(writer, collateral.name)
        writer.name("Parent")
        nullableStringAdapter.toJson(writer, collateral.parentId)
        writer.name("Guid")
        nullableStringAdapter.toJson(writer, collateral.fileLink)
        writer.name("Id")
        nullableStringAdapter.toJson(writer, collateral.id)
        writer.name("Meta_Ext")
        nullableStringAdapter.toJson(writer, collateral.ext)
        writer.name("Meta_FileURL")
        nullableStringAdapter.toJson(writer, collateral.fileURL)
        writer.name("Meta_MimeType")
        nullableStringAdapter.toJson(writer, collateral.mimeType)
        writer.name("Meta_Filesize")
        nullableStringAdapter.toJson(writer, collateral.fileSize)
        writer.name("DocumentContent")
        nullableListOfStringAdapter.toJson(writer, collateral.content)
        writer.name("additionalContent")
        nullableStringAdapter.toJson(writer, collateral.additionalContent)
        writer.endObject()
    }
}
