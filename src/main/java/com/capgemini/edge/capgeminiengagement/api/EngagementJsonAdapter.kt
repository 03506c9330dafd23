/*
 * Reads and writes Engagement objects as JSON objects through Moshi. The constructor resolves one
 * delegate adapter per value type and qualifier set. fromJson matches each key against a fixed
 * options list and holds values in locals; only after the object closes does it copy them onto a
 * new Engagement, so absent keys keep their defaults. toJson writes every key in one fixed order.
 * Engagement's content and teamMembers live inside its embed, so the top-level "content" and
 * "teamMembers" keys and "_embedded" all touch the same nested object, and the order of
 * assignments in fromJson decides which one wins.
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
import unnamed.BooleanFromInt
import java.util.Objects

class EngagementJsonAdapter(moshi: Moshi) : JsonAdapter<Engagement>() {

    private val options: JsonReader.Options
    /**
     * These qualifier annotations are not read as values here. The constructor fetches them back
     * by field name with Types.getFieldJsonQualifierAnnotations, so each field's annotation
     * decides which qualified adapter Moshi returns.
     */
    @field:IgnoreJson
    private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content?>
    private val nullableEngagementEmbedAdapter: JsonAdapter<Engagement.EngagementEmbed?>
    private val stringAdapter: JsonAdapter<String>
    @field:BooleanFromInt
    private val booleanAtBooleanFromIntAdapter: JsonAdapter<Boolean>
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String>
    @field:IgnoreJson
    private val listOfTeamMemberCustomAtIgnoreJsonAdapter: JsonAdapter<MutableList<TeamMemberCustom>>
    @field:BooleanFromInt
    private val nullableBooleanAtBooleanFromIntAdapter: JsonAdapter<Boolean?>

    init {
        // A key's position in this list is the number selectName returns, which fromJson's when
        // branches match on. Inserting or reordering names means renumbering those branches.
        val options = JsonReader.Options.of("content", "_embedded", "headline", "hideOutOfPresSection", "hideOutOfTeamSection", "idContent", "idEngagement", "idEngagementParent", "lead", "name", "shortName", "teamMembers", "useTeamGrouping", "videoURL")
        this.options = options
        // The string passed to getFieldJsonQualifierAnnotations must match the property name above
        // exactly. The last argument only labels the property in Moshi's error messages.
        val nullableContentAtIgnoreJsonAdapter = moshi.adapter<Content?>(Content::class.java, Types.getFieldJsonQualifierAnnotations(EngagementJsonAdapter::class.java, "nullableContentAtIgnoreJsonAdapter"), "content")
        this.nullableContentAtIgnoreJsonAdapter = nullableContentAtIgnoreJsonAdapter
        val nullableEngagementEmbedAdapter = moshi.adapter<Engagement.EngagementEmbed?>(Engagement.EngagementEmbed::class.java, emptySet(), "embed")
        this.nullableEngagementEmbedAdapter = nullableEngagementEmbedAdapter
        // This one unqualified adapter is shared by headline, idContent, idEngagement, lead and
        // name.
        val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "headline")
        this.stringAdapter = stringAdapter
        // The primitive boolean class requests a non-null adapter, shared by both hide flags.
        // useTeamGrouping below uses the boxed class because its property is nullable.
        val booleanAtBooleanFromIntAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, Types.getFieldJsonQualifierAnnotations(EngagementJsonAdapter::class.java, "booleanAtBooleanFromIntAdapter"), "hideOutOfPresSection")
        this.booleanAtBooleanFromIntAdapter = booleanAtBooleanFromIntAdapter
        // Shared by idEngagementParent, shortName and videoURL.
        val stringAtFallbackEmptyStringAdapter = moshi.adapter<String>(String::class.java, Types.getFieldJsonQualifierAnnotations(EngagementJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"), "idEngagementParent")
        this.stringAtFallbackEmptyStringAdapter = stringAtFallbackEmptyStringAdapter
        val listOfTeamMemberCustomAtIgnoreJsonAdapter = moshi.adapter<MutableList<TeamMemberCustom>>(Types.newParameterizedType(MutableList::class.java, TeamMemberCustom::class.java), Types.getFieldJsonQualifierAnnotations(EngagementJsonAdapter::class.java, "listOfTeamMemberCustomAtIgnoreJsonAdapter"), "teamMembers")
        this.listOfTeamMemberCustomAtIgnoreJsonAdapter = listOfTeamMemberCustomAtIgnoreJsonAdapter
        val nullableBooleanAtBooleanFromIntAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(EngagementJsonAdapter::class.java, "nullableBooleanAtBooleanFromIntAdapter"), "useTeamGrouping")
        this.nullableBooleanAtBooleanFromIntAdapter = nullableBooleanAtBooleanFromIntAdapter
    }

    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("Engagement").append(')').toString()
    }

    /**
     * A local left at null means its key was not seen. content, embed and useTeamGrouping may
     * legally be null, so each has a Set flag that tells an explicit JSON null apart from an
     * absent key.
     */
    override fun fromJson(reader: JsonReader): Engagement {
        reader.beginObject()
        var content: Content? = null
        var contentSet = false
        var embed: Engagement.EngagementEmbed? = null
        var embedSet = false
        var headline: String? = null
        var hideOutOfPresSection: Boolean? = null
        var hideOutOfTeamSection: Boolean? = null
        var idContent: String? = null
        var idEngagement: String? = null
        var idEngagementParent: String? = null
        var lead: String? = null
        var name: String? = null
        var shortName: String? = null
        var teamMembers: MutableList<TeamMemberCustom>? = null
        var useTeamGrouping: Boolean? = null
        var useTeamGroupingSet = false
        var videoURL: String? = null
        // Duplicate keys are not rejected: a later occurrence simply overwrites the value read
        // from an earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Names not in options give -1, and both the name and its value are skipped,
                    // so unknown keys never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = this.nullableContentAtIgnoreJsonAdapter.fromJson(reader)
                    contentSet = true
                }
                1 -> {
                    embed = this.nullableEngagementEmbedAdapter.fromJson(reader)
                    embedSet = true
                }
                2 -> {
                    headline = this.stringAdapter.fromJson(reader)
                    // A JSON null for a non-nullable property stops the parse with a
                    // JsonDataException naming the property and reader path, rather than falling
                    // back to the default.
                    if (headline == null) {
                        throw Util.unexpectedNull("headline", "headline", reader)
                    }
                }
                // This is the same null check in elvis form. The qualified adapter decides how the
                // raw value becomes a Boolean, but a null result is still rejected.
                3 -> hideOutOfPresSection = this.booleanAtBooleanFromIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hideOutOfPresSection", "hideOutOfPresSection", reader)
                4 -> hideOutOfTeamSection = this.booleanAtBooleanFromIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hideOutOfTeamSection", "hideOutOfTeamSection", reader)
                5 -> {
                    idContent = this.stringAdapter.fromJson(reader)
                    if (idContent == null) {
                        throw Util.unexpectedNull("idContent", "idContent", reader)
                    }
                }
                6 -> {
                    idEngagement = this.stringAdapter.fromJson(reader)
                    if (idEngagement == null) {
                        throw Util.unexpectedNull("idEngagement", "idEngagement", reader)
                    }
                }
                7 -> {
                    idEngagementParent = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idEngagementParent == null) {
                        throw Util.unexpectedNull("idEngagementParent", "idEngagementParent", reader)
                    }
                }
                8 -> {
                    lead = this.stringAdapter.fromJson(reader)
                    if (lead == null) {
                        throw Util.unexpectedNull("lead", "lead", reader)
                    }
                }
                9 -> {
                    name = this.stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                10 -> {
                    shortName = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (shortName == null) {
                        throw Util.unexpectedNull("shortName", "shortName", reader)
                    }
                }
                11 -> {
                    teamMembers = this.listOfTeamMemberCustomAtIgnoreJsonAdapter.fromJson(reader)
                    if (teamMembers == null) {
                        throw Util.unexpectedNull("teamMembers", "teamMembers", reader)
                    }
                }
                12 -> {
                    // There is no null check here: an explicit null is kept, and the flag lets it
                    // override the default later.
                    useTeamGrouping = this.nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
                    useTeamGroupingSet = true
                }
                13 -> {
                    videoURL = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (videoURL == null) {
                        throw Util.unexpectedNull("videoURL", "videoURL", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Building on a default-constructed Engagement lets every absent key keep its declared
        // default; for example, name stays "" and useTeamGrouping stays null.
        val result = Engagement()
        return with(result) {
            // Order matters here. This assignment always leaves a non-null embed, because the
            // setter stores safeEmbed even when content is null. The next line then replaces that
            // embed whenever "_embedded" was present. So for {"content": A, "_embedded": {...}}
            // the top-level A is discarded in favour of the embed's own content, and "_embedded":
            // null clears content to null.
            this.content = if (contentSet) content else this.content
            this.embed = if (embedSet) embed else this.embed
            this.headline = headline ?: this.headline
            this.hideOutOfPresSection = hideOutOfPresSection ?: this.hideOutOfPresSection
            this.hideOutOfTeamSection = hideOutOfTeamSection ?: this.hideOutOfTeamSection
            this.idContent = idContent ?: this.idContent
            this.idEngagement = idEngagement ?: this.idEngagement
            this.idEngagementParent = idEngagementParent ?: this.idEngagementParent
            this.lead = lead ?: this.lead
            this.name = name ?: this.name
            this.shortName = shortName ?: this.shortName
            // If the key is absent, the getter supplies the embed's list or a new empty one and
            // the setter stores it. As a result, after parsing, embed is never null; with
            // "_embedded": null, a fresh embed holding an empty list is created here. A top-level
            // "teamMembers" overrides the embed's list.
            this.teamMembers = teamMembers ?: this.teamMembers
            this.useTeamGrouping = if (useTeamGroupingSet) useTeamGrouping else this.useTeamGrouping
            this.videoURL = videoURL ?: this.videoURL
            this
        }
    }

    override fun toJson(writer: JsonWriter, value: Engagement?) {
        // A null value throws NullPointerException, so callers that need null support must wrap
        // the adapter with nullSafe(). After this check, value!! cannot fail.
        Objects.requireNonNull<Engagement?>(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("content")
        // content and teamMembers come from Engagement's getters, so these top-level keys restate
        // data held in value.embed, which is also written under "_embedded" just after.
        this.nullableContentAtIgnoreJsonAdapter.toJson(writer, value!!.content)
        writer.name("_embedded")
        this.nullableEngagementEmbedAdapter.toJson(writer, value.embed)
        writer.name("headline")
        this.stringAdapter.toJson(writer, value.headline)
        writer.name("hideOutOfPresSection")
        this.booleanAtBooleanFromIntAdapter.toJson(writer, value.hideOutOfPresSection)
        writer.name("hideOutOfTeamSection")
        this.booleanAtBooleanFromIntAdapter.toJson(writer, value.hideOutOfTeamSection)
        writer.name("idContent")
        this.stringAdapter.toJson(writer, value.idContent)
        writer.name("idEngagement")
        this.stringAdapter.toJson(writer, value.idEngagement)
        writer.name("idEngagementParent")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value.idEngagementParent)
        writer.name("lead")
        this.stringAdapter.toJson(writer, value.lead)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("shortName")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value.shortName)
        writer.name("teamMembers")
        // The getter falls back to an empty list, so this adapter never receives null here.
        this.listOfTeamMemberCustomAtIgnoreJsonAdapter.toJson(writer, value.teamMembers)
        writer.name("useTeamGrouping")
        this.nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.useTeamGrouping)
        writer.name("videoURL")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value.videoURL)
        writer.endObject()
    }
}
