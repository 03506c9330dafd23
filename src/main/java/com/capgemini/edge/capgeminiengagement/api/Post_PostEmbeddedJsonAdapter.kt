/*
 * Converts the Post.PostEmbedded object to and from JSON with Moshi, using capitalized keys such
 * as Votes and TeamMember. The adapter asks Moshi once, at construction, for one adapter per
 * nested type, including the two list types. Both directions reuse those adapters. fromJson reads
 * the known keys in any order and skips unknown ones. It sets a bitmask of the values present and
 * passes it to the reflectively cached default-argument constructor, so absent keys keep their
 * Kotlin defaults. No key is required, so reading never throws for a missing property.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Post_PostEmbeddedJsonAdapter(moshi: Moshi) : JsonAdapter<Post.PostEmbedded>() {

    /**
     * Indices 0 to 6 in fromJson follow this order; keys are matched case-sensitively, so a
     * lowercase "votes" falls to -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("Votes", "Comments", "Content", "User", "Category", "File", "TeamMember")
    /**
     * Built with Types.newParameterizedType so Moshi resolves the element type, giving an adapter
     * for List<UserContentReaction> rather than a raw List.
     */
    private val nullableListOfUserContentReactionAdapter: JsonAdapter<List<UserContentReaction>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UserContentReaction::class.java),
            emptySet(), "votes")
    private val nullableListOfCommentAdapter: JsonAdapter<List<Comment>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Comment::class.java),
            emptySet(), "comments")
    private val nullableContentAdapter: JsonAdapter<Content> =
        moshi.adapter(Content::class.java, emptySet(),"content")
    private val nullableUserAdapter: JsonAdapter<User> =
        moshi.adapter(User::class.java, emptySet(),"user")
    private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany> =
        moshi.adapter(SettingCompany::class.java, emptySet(),"category")
    private val nullableFileAdapter: JsonAdapter<File> =
        moshi.adapter(File::class.java, emptySet(),"file")
    private val nullableTeamMemberAdapter: JsonAdapter<TeamMember> =
        moshi.adapter(TeamMember::class.java, emptySet(),"teamMember")

    @Volatile
    private var constructorRef: Constructor<Post.PostEmbedded>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"Post.PostEmbedded"})"

    override fun fromJson(reader: JsonReader): Post.PostEmbedded? {
        var votes: List<UserContentReaction>? = null
        var comments: List<Comment>? = null
        var content: Content? = null
        var user: User? = null
        var category: SettingCompany? = null
        var file: File? = null
        var teamMember: TeamMember? = null

        // Bits 0 to 6 stand for Votes through TeamMember in options order; a bit still set at
        // construction means that parameter takes its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    votes = nullableListOfUserContentReactionAdapter.fromJson(reader)
                    // For {"User":{...}} only bit 3 is cleared, giving 0xfffffff7, so user comes
                    // from JSON and the other six take defaults; a key present with a null value
                    // still clears its bit and passes null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    comments = nullableListOfCommentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {content = nullableContentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt() }
                3 -> { user = nullableUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()}
                4 -> { category = nullableSettingCompanyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt() }
                5 -> {file = nullableFileAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt() }
                6 -> {teamMember = nullableTeamMemberAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt() }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The lookup runs only while constructorRef is null; the two extra parameters, an Integer
        // mask and a marker, pick Kotlin's default-argument constructor over the plain one.
        val localConstructor = constructorRef ?: Post.PostEmbedded::class.java.getDeclaredConstructor(
            List::class.java,
            List::class.java,
            Content::class.java,
            User::class.java,
            SettingCompany::class.java,
            File::class.java,
            TeamMember::class.java,
            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }


        // An empty JSON object leaves mask0 at -1, so every parameter takes its default; the final
        // null fills the marker slot.
        return localConstructor.newInstance(
            votes,
            comments,
            content,
            user,
            category,
            file,
            teamMember,
            mask0,
            null
        )
    }


    /**
     * Throws on a null value, so a nullable field must be written through nullSafe(); otherwise
     * all seven keys are written in options order, and each value is handed to its nested adapter
     * as it is.
     */
    override fun toJson(writer: JsonWriter, value_: Post.PostEmbedded?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("Votes")
        nullableListOfUserContentReactionAdapter.toJson(writer, value_.votes)
        writer.name("Comments")
        nullableListOfCommentAdapter.toJson(writer, value_.comments)
        writer.name("Content")
        nullableContentAdapter.toJson(writer, value_.content)
        writer.name("User")
        nullableUserAdapter.toJson(writer, value_.user)
        writer.name("Category")
        nullableSettingCompanyAdapter.toJson(writer, value_.category)
        writer.name("File")
        nullableFileAdapter.toJson(writer, value_.file)
        writer.name("TeamMember")
        nullableTeamMemberAdapter.toJson(writer, value_.teamMember)
        writer.endObject()
    }
}
