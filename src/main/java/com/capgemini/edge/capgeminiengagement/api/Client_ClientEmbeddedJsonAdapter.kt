/*
 * Converts the embedded part of a Client, whose keys are capitalised such as "Category" and
 * "TeamMembers", to and from JSON. Its delegate adapters are resolved once without qualifiers.
 * fromJson reads the six known keys into locals, skips all others, and copies the results onto a
 * new ClientEmbedded. toJson writes the same six keys back in table order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.ArrayList

class Client_ClientEmbeddedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Client.ClientEmbedded>() {
    /**
     * selectName returns the index in this list that the when branches test, or -1. Matching is
     * exact, so a lowercase "category" gets -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Category", "Content",
            "Country", "Logo", "Sector", "TeamMembers")

    /**
     * Shared by the Category and Sector keys, both SettingCompany.
     */
    private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
            moshi.adapter(SettingCompany::class.java, emptySet(), "category")

    private val nullableContentAdapter: JsonAdapter<Content?> =
            moshi.adapter(Content::class.java, emptySet(), "content")

    private val nullableSettingGlobalAdapter: JsonAdapter<SettingGlobal?> =
            moshi.adapter(SettingGlobal::class.java, emptySet(), "country")

    private val nullableFileAdapter: JsonAdapter<File?> =
            moshi.adapter(File::class.java, emptySet(), "logo")

    /**
     * The parameterized ArrayList<TeamMember> type makes Moshi decode each element as TeamMember.
     */
    private val nullableArrayListOfTeamMemberAdapter: JsonAdapter<ArrayList<TeamMember>?> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, TeamMember::class.java),
            emptySet(), "teamMembers")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("Client.ClientEmbedded").append(')') }

    override fun fromJson(reader: JsonReader): Client.ClientEmbedded {
        reader.beginObject()
        var category: SettingCompany? = null
        var content: Content? = null
        var country: SettingGlobal? = null
        var logo: File? = null
        var sector: SettingCompany? = null
        var teamMembers: ArrayList<TeamMember>? = null
        // Every property here may be null. The flags separate a key present with null from a key
        // that is absent.
        var categorySet: Boolean = false
        var contentSet: Boolean = false
        var countrySet: Boolean = false
        var logoSet: Boolean = false
        var sectorSet: Boolean = false
        var teamMembersSet: Boolean = false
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
                    country = nullableSettingGlobalAdapter.fromJson(reader)
                    countrySet = true
                }
                3 -> {
                    logo = nullableFileAdapter.fromJson(reader)
                    logoSet = true
                }
                4 -> {
                    sector = nullableSettingCompanyAdapter.fromJson(reader)
                    sectorSet = true
                }
                5 -> {
                    teamMembers = nullableArrayListOfTeamMemberAdapter.fromJson(reader)
                    teamMembersSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Drops an unknown key together with its full value, so additional fields do
                    // not break the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property follows one rule: a present key, even with a null value, overwrites the
        // default, and an absent key keeps it. So {"Logo": null} yields logo == null, whereas
        // ClientJsonAdapter keeps the default logo in that case.
        return Client.ClientEmbedded().apply {
            this.category = if (categorySet) category else this.category
            this.content = if (contentSet) content else this.content
            this.country = if (countrySet) country else this.country
            this.logo = if (logoSet) logo else this.logo
            this.sector = if (sectorSet) sector else this.sector
            this.teamMembers = if (teamMembersSet) teamMembers else this.teamMembers
        }
    }

    /**
     * A null entity throws instead of writing JSON null; wrap the adapter with nullSafe() for
     * nullable output.
     */
    override fun toJson(writer: JsonWriter, entity: Client.ClientEmbedded?) {
        if (entity == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The six keys are written in the same order and spelling as the options table, so the
        // output reads back through fromJson.
        writer.beginObject()
        writer.name("Category")
        nullableSettingCompanyAdapter.toJson(writer, entity.category)
        writer.name("Content")
        nullableContentAdapter.toJson(writer, entity.content)
        writer.name("Country")
        nullableSettingGlobalAdapter.toJson(writer, entity.country)
        writer.name("Logo")
        nullableFileAdapter.toJson(writer, entity.logo)
        writer.name("Sector")
        nullableSettingCompanyAdapter.toJson(writer, entity.sector)
        writer.name("TeamMembers")
        nullableArrayListOfTeamMemberAdapter.toJson(writer, entity.teamMembers)
        writer.endObject()
    }
}
