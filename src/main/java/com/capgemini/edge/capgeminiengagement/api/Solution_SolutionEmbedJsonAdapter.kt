/*
 * Converts Solution.SolutionEmbed to and from a JSON object with the capitalized keys "Category",
 * "Content" and "File". Each key is handled by a plain Moshi adapter for its type, requested
 * without qualifier annotations. fromJson collects values into local variables and copies them
 * onto a new SolutionEmbed, and toJson writes the same three keys back.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Solution_SolutionEmbedJsonAdapter(moshi: Moshi) :
        JsonAdapter<Solution.SolutionEmbed>() {
    /**
     * Indexes 0 to 2 match the when branches in fromJson. Name matching is exact, so a lowercase
     * "category" is treated as unknown and skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Category",
            "Content",
            "File")

    private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
            moshi.adapter(SettingCompany::class.java, emptySet(), "category")

    private val nullableContentAdapter: JsonAdapter<Content?> =
            moshi.adapter(Content::class.java, emptySet(), "content")

    private val nullableFileAdapter: JsonAdapter<File?> =
            moshi.adapter(File::class.java, emptySet(), "file")

    /**
     * The initial capacity of 44 equals the length of the returned text.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("Solution.SolutionEmbed").append(')')
    }

    override fun fromJson(reader: JsonReader): Solution.SolutionEmbed {
        var category: SettingCompany? = null
        // All three properties are nullable, so flags record which keys appeared. A key given as
        // null overwrites the default with null, while a missing key leaves the default in place.
        var categorySet = false
        var content: Content? = null
        var contentSet = false
        var file: File? = null
        var fileSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    category = nullableSettingCompanyAdapter.fromJson(reader)
                    categorySet = true
                }
                1 -> {
                    content = nullableContentAdapter.fromJson(reader)
                    contentSet = true
                }
                2 -> {
                    file = nullableFileAdapter.fromJson(reader)
                    fileSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are discarded together with their whole value, however deeply
                    // it nests.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Solution.SolutionEmbed().apply {
            this.category = if (categorySet) category else this.category
            this.content = if (contentSet) content else this.content
            this.file = if (fileSet) file else this.file
        }
    }

    /**
     * A null value throws, so callers needing null output must use nullSafe(). The three keys are
     * always written in this fixed order.
     */
    override fun toJson(writer: JsonWriter, value: Solution.SolutionEmbed?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Category")
        nullableSettingCompanyAdapter.toJson(writer, value.category)
        writer.name("Content")
        nullableContentAdapter.toJson(writer, value.content)
        writer.name("File")
        nullableFileAdapter.toJson(writer, value.file)
        writer.endObject()
    }
}
