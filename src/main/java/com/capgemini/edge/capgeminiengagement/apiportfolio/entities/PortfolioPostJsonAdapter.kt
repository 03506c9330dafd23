/*
 * Converts PortfolioPost objects to and from JSON objects with Moshi. fromJson matches each key
 * against the options table, keeps the values in locals and skips unknown keys. It then builds a
 * PortfolioPost with its no-argument constructor and overwrites only the fields the JSON supplied.
 * toJson writes all seven names in one fixed order. "ID" and "coe_mt" reject an explicit JSON
 * null, while the five string fields accept it.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PortfolioPostJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioPost>() {
    /**
     * selectName returns the position of the matched name in this list, and the when branches in
     * fromJson are keyed to those positions, so reordering or inserting a name means renumbering
     * the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ID", "post_author", "post_content",
        "post_name", "post_title", "post_type", "coe_mt")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * One adapter serves all five string fields; a JSON null comes back as null instead of
     * failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "postAuthor")

    private val mapOfStringListOfIntAdapter: JsonAdapter<Map<String, List<Int>>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType)), emptySet(),
            "termsCOE")

    override fun toString(): String = "GeneratedJsonAdapter(PortfolioPost)"

    override fun fromJson(reader: JsonReader): PortfolioPost {
        reader.beginObject()
        // A null id after the loop can only mean "ID" was absent, since a JSON null for it throws
        // in branch 0.
        var id: Int? = null
        var postAuthor: String? = null
        // A null string local cannot tell an absent key from an explicit null, so each Set flag
        // records that the key appeared.
        var postAuthorSet = false
        var postContent: String? = null
        var postContentSet = false
        var postName: String? = null
        var postNameSet = false
        var postTitle: String? = null
        var postTitleSet = false
        var postType: String? = null
        var postTypeSet = false
        var termsCOE: Map<String, List<Int>>? = null
        // A key that appears twice is read twice, and the later value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The Int adapter yields null for a JSON null, and the elvis turns that into a
                // JsonDataException that names both the property and the JSON key.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "ID", reader)
                1 -> {
                    postAuthor = nullableStringAdapter.fromJson(reader)
                    postAuthorSet = true
                }
                2 -> {
                    postContent = nullableStringAdapter.fromJson(reader)
                    postContentSet = true
                }
                3 -> {
                    postName = nullableStringAdapter.fromJson(reader)
                    postNameSet = true
                }
                4 -> {
                    postTitle = nullableStringAdapter.fromJson(reader)
                    postTitleSet = true
                }
                5 -> {
                    postType = nullableStringAdapter.fromJson(reader)
                    postTypeSet = true
                }
                // Like "ID", an explicit null for "coe_mt" is an error rather than a fallback to
                // the default.
                6 -> termsCOE = mapOfStringListOfIntAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("termsCOE", "coe_mt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys keep whatever PortfolioPost's constructor assigned. For {"post_title":
        // null}, postTitleSet is true, so postTitle becomes null, while {} leaves it at its
        // default.
        return PortfolioPost().apply {
            this.id = id ?: this.id
            this.postAuthor = if (postAuthorSet) postAuthor else this.postAuthor
            this.postContent = if (postContentSet) postContent else this.postContent
            this.postName = if (postNameSet) postName else this.postName
            this.postTitle = if (postTitleSet) postTitle else this.postTitle
            this.postType = if (postTypeSet) postType else this.postType
            this.termsCOE = termsCOE ?: this.termsCOE
        }
    }

    /**
     * Unlike fromJson, every field is written even when null, so output always carries all seven
     * names.
     */
    override fun toJson(writer: JsonWriter, value: PortfolioPost?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ID")
        intAdapter.toJson(writer, value.id)
        writer.name("post_author")
        nullableStringAdapter.toJson(writer, value.postAuthor)
        writer.name("post_content")
        nullableStringAdapter.toJson(writer, value.postContent)
        writer.name("post_name")
        nullableStringAdapter.toJson(writer, value.postName)
        writer.name("post_title")
        nullableStringAdapter.toJson(writer, value.postTitle)
        writer.name("post_type")
        nullableStringAdapter.toJson(writer, value.postType)
        writer.name("coe_mt")
        mapOfStringListOfIntAdapter.toJson(writer, value.termsCOE)
        writer.endObject()
    }
}
