/*
 * Converts HighlightContentData to and from a JSON object with eight keys, one Moshi adapter per
 * key, each looked up once at construction with the qualifier annotations read from that adapter's
 * own field. fromJson matches keys by index against options and collects each value into a local.
 * It then copies only the values that were present onto a fresh HighlightContentData, so absent
 * keys keep that class's defaults. toJson writes all eight keys in the same order. Reading and
 * writing share the same adapter fields, so changing a field's qualifier changes both directions.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HighlightContentDataJsonAdapter(moshi: Moshi) : JsonAdapter<HighlightContentData>() {
    /**
     * The order of these names fixes the indexes 0 to 7 that selectName returns in fromJson, so
     * adding or reordering a key means updating the when branches too. The JSON key is
     * "customSection", singular, though it fills the customSections property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("campaigns", "clients", "customSection", "news", "size", "solutions", "teamMembers", "videos")
    /**
     * getFieldJsonQualifierAnnotations finds this annotation by the property name passed as a
     * string, so renaming a property without renaming the string loses its qualifier.
     */
    @field:FallbackEmptyList
    private val listOfCampaignAtFallbackEmptyListAdapter: JsonAdapter<List<Campaign>> = moshi.adapter<List<Campaign>>(Types.newParameterizedType(List::class.java, Campaign::class.java), Types.getFieldJsonQualifierAnnotations(HighlightContentDataJsonAdapter::class.java, "listOfCampaignAtFallbackEmptyListAdapter"), "campaigns")
    @field:FallbackEmptyList
    private val listOfClientAtFallbackEmptyListAdapter: JsonAdapter<List<Client>> = moshi.adapter<List<Client>>(Types.newParameterizedType(List::class.java, Client::class.java), Types.getFieldJsonQualifierAnnotations(HighlightContentDataJsonAdapter::class.java, "listOfClientAtFallbackEmptyListAdapter"), "clients")
    @field:FallbackEmptyList
    private val listOfSettingCompanyAtFallbackEmptyListAdapter: JsonAdapter<List<SettingCompany>> = moshi.adapter<List<SettingCompany>>(Types.newParameterizedType(List::class.java, SettingCompany::class.java), Types.getFieldJsonQualifierAnnotations(HighlightContentDataJsonAdapter::class.java, "listOfSettingCompanyAtFallbackEmptyListAdapter"), "customSections")
    @field:FallbackEmptyList
    private val listOfNewsAtFallbackEmptyListAdapter: JsonAdapter<List<News>> = moshi.adapter<List<News>>(Types.newParameterizedType(List::class.java, News::class.java), Types.getFieldJsonQualifierAnnotations(HighlightContentDataJsonAdapter::class.java, "listOfNewsAtFallbackEmptyListAdapter"), "news")
    /**
     * Only size is qualified with IgnoreJson instead of FallbackEmptyList, so it reads and writes
     * through whatever adapter Moshi resolves for that qualifier on Int.
     */
    @field:IgnoreJson
    private val intAtIgnoreJsonAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, Types.getFieldJsonQualifierAnnotations(HighlightContentDataJsonAdapter::class.java, "intAtIgnoreJsonAdapter"), "size")
    @field:FallbackEmptyList
    private val listOfSolutionAtFallbackEmptyListAdapter: JsonAdapter<List<Solution>> = moshi.adapter<List<Solution>>(Types.newParameterizedType(List::class.java, Solution::class.java), Types.getFieldJsonQualifierAnnotations(HighlightContentDataJsonAdapter::class.java, "listOfSolutionAtFallbackEmptyListAdapter"), "solutions")
    /**
     * Declared as MutableList to match the teamMembers property, while the type token passed to
     * Moshi is List of TeamMemberCustom.
     */
    @field:FallbackEmptyList
    private val listOfTeamMemberCustomAtFallbackEmptyListAdapter: JsonAdapter<MutableList<TeamMemberCustom>> = moshi.adapter<MutableList<TeamMemberCustom>>(Types.newParameterizedType(List::class.java, TeamMemberCustom::class.java), Types.getFieldJsonQualifierAnnotations(HighlightContentDataJsonAdapter::class.java, "listOfTeamMemberCustomAtFallbackEmptyListAdapter"), "teamMembers")
    @field:FallbackEmptyList
    private val listOfVideoAtFallbackEmptyListAdapter: JsonAdapter<List<Video>> = moshi.adapter<List<Video>>(Types.newParameterizedType(List::class.java, Video::class.java), Types.getFieldJsonQualifierAnnotations(HighlightContentDataJsonAdapter::class.java, "listOfVideoAtFallbackEmptyListAdapter"), "videos")
    override fun toString(): String {
        return StringBuilder(42).append("GeneratedJsonAdapter(").append("HighlightContentData").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): HighlightContentData {
        // Each local starts null, so after the loop null means the key never appeared. This lets
        // the apply block tell a missing key from a read value.
        var campaigns: List<Campaign>? = null
        var clients: List<Client>? = null
        var customSections: List<SettingCompany>? = null
        var news: List<News>? = null
        var size: Int? = null
        var solutions: List<Solution>? = null
        var teamMembers: MutableList<TeamMemberCustom>? = null
        var videos: List<Video>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the matched index in options, or -1 for a name not listed. For
            // example, the key "customSection" gives 2.
            when (reader.selectName(options)) {
                // If the adapter returns null for a present key, Util.unexpectedNull throws with
                // the property name and the JSON key. A present key therefore can never null out a
                // property.
                0 -> campaigns = listOfCampaignAtFallbackEmptyListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaigns", "campaigns", reader)
                1 -> clients = listOfClientAtFallbackEmptyListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clients", "clients", reader)
                2 -> customSections = listOfSettingCompanyAtFallbackEmptyListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customSections", "customSection", reader)
                3 -> news = listOfNewsAtFallbackEmptyListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("news", "news", reader)
                4 -> size = intAtIgnoreJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                5 -> solutions = listOfSolutionAtFallbackEmptyListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("solutions", "solutions", reader)
                6 -> teamMembers = listOfTeamMemberCustomAtFallbackEmptyListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("teamMembers", "teamMembers", reader)
                7 -> videos = listOfVideoAtFallbackEmptyListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videos", "videos", reader)
                -1 -> {
                    // When selectName returns -1 the name is still unread, so skipName and then
                    // skipValue discard both and keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each property takes the read value or keeps the fresh object's own default. For example,
        // {"news":[]} sets news to an empty list and leaves the other seven properties as
        // constructed.
        return HighlightContentData().apply {
            this.campaigns = campaigns ?: this.campaigns
            this.clients = clients ?: this.clients
            this.customSections = customSections ?: this.customSections
            this.news = news ?: this.news
            this.size = size ?: this.size
            this.solutions = solutions ?: this.solutions
            this.teamMembers = teamMembers ?: this.teamMembers
            this.videos = videos ?: this.videos
        }
    }

    override fun toJson(writer: JsonWriter, data: HighlightContentData?) {
        // A null root value is rejected here. Callers that need to write null wrap this adapter
        // with Moshi's nullSafe.
        if (data == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options and use the same spelling, including
        // "customSection", so fromJson can read this output back.
        writer.beginObject()
        writer.name("campaigns")
        listOfCampaignAtFallbackEmptyListAdapter.toJson(writer, data.campaigns)
        writer.name("clients")
        listOfClientAtFallbackEmptyListAdapter.toJson(writer, data.clients)
        writer.name("customSection")
        listOfSettingCompanyAtFallbackEmptyListAdapter.toJson(writer, data.customSections)
        writer.name("news")
        listOfNewsAtFallbackEmptyListAdapter.toJson(writer, data.news)
        writer.name("size")
        intAtIgnoreJsonAdapter.toJson(writer, data.size)
        writer.name("solutions")
        listOfSolutionAtFallbackEmptyListAdapter.toJson(writer, data.solutions)
        writer.name("teamMembers")
        listOfTeamMemberCustomAtFallbackEmptyListAdapter.toJson(writer, data.teamMembers)
        writer.name("videos")
        listOfVideoAtFallbackEmptyListAdapter.toJson(writer, data.videos)
        writer.endObject()
    }
}
