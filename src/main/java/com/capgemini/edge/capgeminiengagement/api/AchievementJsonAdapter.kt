/*
 * Converts Achievement to and from JSON by walking the object with Moshi's JsonReader and
 * JsonWriter. The four related records are read and written under top-level keys through adapters
 * qualified with IgnoreJson, and again as a whole through the embed adapter under "_embedded". The
 * six string fields share one FallbackEmptyString-qualified adapter. fromJson gathers values into
 * locals first and only then copies them onto a fresh Achievement, where the order of assignments
 * decides which copy of a related record wins.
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

class AchievementJsonAdapter(moshi: Moshi) : JsonAdapter<Achievement>() {

    /**
     * selectName returns the index of the matched name in this list, so the when branches in
     * fromJson depend on this exact order; -1 means a name that is not listed.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("company", "content", "_embedded", "icon", "idAchievement", "idCompany",
                "idIcon", "idProject", "lead", "project", "title")

    /**
     * getFieldJsonQualifierAnnotations reads the qualifier off this field by its name, so renaming
     * the field or dropping its annotation changes which adapter Moshi supplies.
     */
    @field:IgnoreJson
    private val nullableCompanyAtIgnoreJsonAdapter: JsonAdapter<Company?> =
            moshi.adapter(Company::class.java, Types.getFieldJsonQualifierAnnotations(AchievementJsonAdapter::class.java, "nullableCompanyAtIgnoreJsonAdapter"), "company")

    @field:IgnoreJson
    private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content?> =
        moshi.adapter(Content::class.java, Types.getFieldJsonQualifierAnnotations(AchievementJsonAdapter::class.java, "nullableContentAtIgnoreJsonAdapter"), "content")

    /**
     * There is no qualifier here, so the nested object goes through the ordinary adapter for
     * AchievementEmbed.
     */
    private val nullableAchievementEmbedAdapter: JsonAdapter<Achievement.AchievementEmbed?> =
        moshi.adapter(Achievement.AchievementEmbed::class.java, emptySet(), "embed")

    @field:IgnoreJson
    private val nullableSettingGlobalAtIgnoreJsonAdapter: JsonAdapter<SettingGlobal?> =
        moshi.adapter(SettingGlobal::class.java, Types.getFieldJsonQualifierAnnotations(AchievementJsonAdapter::class.java, "nullableSettingGlobalAtIgnoreJsonAdapter"), "icon")

    /**
     * One adapter serves all six string properties; the last argument only labels it with the
     * first of them.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(AchievementJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"), "idAchievement")

    @field:IgnoreJson
    private val nullableSettingCompanyAtIgnoreJsonAdapter: JsonAdapter<SettingCompany?> =
        moshi.adapter(SettingCompany::class.java, Types.getFieldJsonQualifierAnnotations(AchievementJsonAdapter::class.java, "nullableSettingCompanyAtIgnoreJsonAdapter"), "project")

    override fun toString(): String {
        // Capacity 33 fits the result exactly: 21 characters of prefix, 11 of the class name and
        // the closing parenthesis.
        return buildString(33) { append("GeneratedJsonAdapter(").append("Achievement").append(')') }
    }

    /**
     * Locals start null, and each Set flag records that its key appeared, which separates a key
     * given as JSON null from one that was absent.
     */
    override fun fromJson(reader: JsonReader): Achievement {
        reader.beginObject()
        var company: Company? = null
        var content: Content? = null
        var embed: Achievement.AchievementEmbed? = null
        var icon: SettingGlobal? = null
        var idAchievement: String? = null
        var idCompany: String? = null
        var idIcon: String? = null
        var idProject: String? = null
        var lead: String? = null
        var project: SettingCompany? = null
        var title: String? = null
        var companySet = false
        var contentSet = false
        var embedSet = false
        var iconSet = false
        var projectSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    company = nullableCompanyAtIgnoreJsonAdapter.fromJson(reader)
                    companySet = true
                }

                1 -> {
                    content = nullableContentAtIgnoreJsonAdapter.fromJson(reader)
                    contentSet = true
                }

                2 -> {
                    embed = nullableAchievementEmbedAdapter.fromJson(reader)
                    embedSet = true
                }

                3 -> {
                    icon = nullableSettingGlobalAtIgnoreJsonAdapter.fromJson(reader)
                    iconSet = true
                }

                // If the qualified adapter yields null, reading stops with a JsonDataException
                // naming the field.
                4 -> idAchievement = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idAchievement", "idAchievement", reader)

                5 -> idCompany = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idCompany", "idCompany", reader)

                6 -> idIcon = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idIcon", "idIcon", reader)

                7 -> idProject = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idProject", "idProject", reader)

                8 -> lead = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lead", "lead", reader)

                9 -> {
                    project = nullableSettingCompanyAtIgnoreJsonAdapter.fromJson(reader)
                    projectSet = true
                }

                10 -> title = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)

                -1 -> {
                    // Unknown keys are consumed, name and value, so the reader is positioned at
                    // the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The four related-record setters write into embed, so order matters. Company and content
        // go in first, then embed is replaced when "_embedded" was present, discarding them, and
        // icon and project land in whatever embed is left. For example,
        // {"company":A,"_embedded":{"Company":B}} yields company B. Even with no related keys, the
        // setters run with null and leave a new empty embed behind.
        return Achievement().apply {
            this.company = if (companySet) company else this.company
            this.content = if (contentSet) content else this.content
            this.embed = if (embedSet) embed else this.embed
            // Unlike company and content, an explicit null for icon or project keeps the current
            // value rather than clearing it.
            this.icon = if (iconSet) icon ?: this.icon else this.icon
            // A missing string key leaves the default empty string.
            this.idAchievement = idAchievement ?: this.idAchievement
            this.idCompany = idCompany ?: this.idCompany
            this.idIcon = idIcon ?: this.idIcon
            this.idProject = idProject ?: this.idProject
            this.lead = lead ?: this.lead
            this.project = if (projectSet) project ?: this.project else this.project
            this.title = title ?: this.title
        }
    }

    /**
     * Every property is written in the same order as the options list, so each related record
     * appears at the top level and again inside _embedded. A null Achievement throws, so it must
     * be handled by wrapping the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, achievement: Achievement?) {
        if (achievement == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("company")
        nullableCompanyAtIgnoreJsonAdapter.toJson(writer, achievement.company)
        writer.name("content")
        nullableContentAtIgnoreJsonAdapter.toJson(writer, achievement.content)
        writer.name("_embedded")
        nullableAchievementEmbedAdapter.toJson(writer, achievement.embed)
        writer.name("icon")
        nullableSettingGlobalAtIgnoreJsonAdapter.toJson(writer, achievement.icon)
        writer.name("idAchievement")
        stringAtFallbackEmptyStringAdapter.toJson(writer, achievement.idAchievement)
        writer.name("idCompany")
        stringAtFallbackEmptyStringAdapter.toJson(writer, achievement.idCompany)
        writer.name("idIcon")
        stringAtFallbackEmptyStringAdapter.toJson(writer, achievement.idIcon)
        writer.name("idProject")
        stringAtFallbackEmptyStringAdapter.toJson(writer, achievement.idProject)
        writer.name("lead")
        stringAtFallbackEmptyStringAdapter.toJson(writer, achievement.lead)
        writer.name("project")
        nullableSettingCompanyAtIgnoreJsonAdapter.toJson(writer, achievement.project)
        writer.name("title")
        stringAtFallbackEmptyStringAdapter.toJson(writer, achievement.title)
        writer.endObject()
    }
}
