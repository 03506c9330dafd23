/*
 * Reads and writes the object stored under "_embedded", whose four keys are capitalized. Each key
 * has its own plain adapter with no qualifier. Like the outer adapter, fromJson collects values
 * into locals before copying them onto a new AchievementEmbed.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Achievement_AchievementEmbedJsonAdapter(moshi: Moshi) :
    JsonAdapter<Achievement.AchievementEmbed>() {

    /**
     * Indexes 0 to 3 returned by selectName match the when branches in fromJson, so this order
     * must stay in step with them.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("Company", "Content", "Icon", "Project")

    private val nullableCompanyAdapter: JsonAdapter<Company?> =
        moshi.adapter(Company::class.java, emptySet(), "company")

    private val nullableContentAdapter: JsonAdapter<Content?> =
        moshi.adapter(Content::class.java, emptySet(), "content")

    private val nullableSettingGlobalAdapter: JsonAdapter<SettingGlobal?> =
        moshi.adapter(SettingGlobal::class.java, emptySet(), "icon")

    private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
        moshi.adapter(SettingCompany::class.java, emptySet(), "project")

    override fun toString(): String {
        // Capacity 50 is exact: 21 characters of prefix, 28 of the type name and one parenthesis.
        return buildString(50) { append("GeneratedJsonAdapter(").append("Achievement.AchievementEmbed").append(')') }
    }

    /**
     * Each Set flag marks a key that appeared. An explicit JSON null is stored as null, while an
     * absent key keeps the constructor's null, so here both cases end the same.
     */
    override fun fromJson(reader: JsonReader): Achievement.AchievementEmbed {
        reader.beginObject()
        var company: Company? = null
        var content: Content? = null
        var icon: SettingGlobal? = null
        var project: SettingCompany? = null
        var companySet = false
        var contentSet = false
        var iconSet = false
        var projectSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    company = nullableCompanyAdapter.fromJson(reader)
                    companySet = true
                }

                1 -> {
                    content = nullableContentAdapter.fromJson(reader)
                    contentSet = true
                }

                2 -> {
                    icon = nullableSettingGlobalAdapter.fromJson(reader)
                    iconSet = true
                }

                3 -> {
                    project = nullableSettingCompanyAdapter.fromJson(reader)
                    projectSet = true
                }

                -1 -> {
                    // Keys not in the list, including differently cased names like "company", are
                    // skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Achievement.AchievementEmbed().apply {
            this.company = if (companySet) company else this.company
            this.content = if (contentSet) content else this.content
            this.icon = if (iconSet) icon else this.icon
            this.project = if (projectSet) project else this.project
        }
    }

    /**
     * Writes all four keys every time, in the order of the options list; a null embed throws
     * instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, embed: Achievement.AchievementEmbed?) {
        if (embed == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Company")
        nullableCompanyAdapter.toJson(writer, embed.company)
        writer.name("Content")
        nullableContentAdapter.toJson(writer, embed.content)
        writer.name("Icon")
        nullableSettingGlobalAdapter.toJson(writer, embed.icon)
        writer.name("Project")
        nullableSettingCompanyAdapter.toJson(writer, embed.project)
        writer.endObject()
    }
}
