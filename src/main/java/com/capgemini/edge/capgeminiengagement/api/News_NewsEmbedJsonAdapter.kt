/*
 * Converts News.NewsEmbed to and from a JSON object with the keys Category, Content, File and
 * TeamMembers. Each key goes to a nested adapter obtained from the supplied Moshi instance, so
 * element types are handled by whatever adapters that instance resolves. Reading starts from a new
 * NewsEmbed and overwrites only the properties whose keys appeared. Writing emits all four keys.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("NAME_SHADOWING")
internal class News_NewsEmbedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<News.NewsEmbed>() {
    /**
     * Each name's position is the index that selectName returns, and the when branches in fromJson
     * are numbered to match, so reordering these names means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "Category",
            "Content",
            "File", "TeamMembers",
        )
    private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
        moshi.adapter(SettingCompany::class.java, emptySet(), "category")

    private val nullableContentAdapter: JsonAdapter<Content?> =
        moshi.adapter(Content::class.java, emptySet(), "content")

    private val nullableFileAdapter: JsonAdapter<File?> =
        moshi.adapter(File::class.java, emptySet(), "file")

    /**
     * MutableList maps to the java.util.List interface, so Moshi resolves a list adapter whose
     * elements use the TeamMember adapter.
     */
    private val nullableListOfTeamMemberAdapter: JsonAdapter<List<TeamMember>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, TeamMember::class.java),
        emptySet(),
        "teamMemmbers",
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("News.NewsEmbed").append(')')
    }

    override fun fromJson(reader: JsonReader): News.NewsEmbed {
        var category: SettingCompany? = null
        var content: Content? = null
        var file: File? = null
        var teamMemmbers: List<TeamMember>? = null
        // These flags tell a key that was present with null apart from an absent key:
        // {"File":null} sets fileSet and leaves file null, while a missing File key keeps the
        // constructor's default.
        var categorySet = false
        var contentSet = false
        var fileSet = false
        var teamMemmbersSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are consumed together with their value so the loop can move on
                    // to the next key.
                    reader.skipName()
                    reader.skipValue()
                }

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

                3 -> {
                    teamMemmbers = nullableListOfTeamMemberAdapter.fromJson(reader)
                    teamMemmbersSet = true
                }
            }
        }
        reader.endObject()
        // Results are assigned after construction, so this relies on a no-argument constructor and
        // mutable properties.
        val result = News.NewsEmbed()
        result.category = if (categorySet) category else result.category
        result.content = if (contentSet) content else result.content
        result.file = if (fileSet) file else result.file
        result.teamMemmbers = if (teamMemmbersSet) teamMemmbers else result.teamMemmbers
        return result
    }

    override fun toJson(writer: JsonWriter, embed: News.NewsEmbed?) {
        if (embed == null) {
            // The throw comes before beginObject, so nothing is written on this path.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Category")
        nullableSettingCompanyAdapter.toJson(writer, embed.category)
        writer.name("Content")
        nullableContentAdapter.toJson(writer, embed.content)
        writer.name("File")
        nullableFileAdapter.toJson(writer, embed.file)
        writer.name("TeamMembers")
        nullableListOfTeamMemberAdapter.toJson(writer, embed.teamMemmbers)
        writer.endObject()
    }
}
