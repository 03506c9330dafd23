/*
 * Reads and writes UserBookmarkContent as one flat JSON object with fourteen keys. The three id
 * keys are strings, the ten relation keys are objects, and "_embedded" holds the whole embed.
 * fromJson gathers each key into a local, then copies the locals onto a new instance through its
 * property setters, so the embed propagation rules in UserBookmarkContent run during parsing.
 * toJson reads every relation back through the outer getters, so those objects appear both at the
 * top level and inside "_embedded". Each nested type goes through a Moshi adapter that is resolved
 * once, in the constructor.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.getFieldJsonQualifierAnnotations
import com.squareup.moshi.internal.Util.unexpectedNull

class UserBookmarkContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserBookmarkContent>() {
    /**
     * selectName returns the position of a name in this list, and fromJson's when branches rely on
     * those positions. Inserting or reordering a name means renumbering the branches, for example
     * "content" must stay at 3 and "_embedded" at 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("campaign",
            "campaignNews", "client", "content", "_embedded", "idContent", "idUser",
            "idUserBookmarkContent", "news", "settingCompany", "solution", "teamMember", "user",
            "video")

    @IgnoreJson
    private val nullableCampaignAtIgnoreJsonAdapter: JsonAdapter<Campaign?> =
        moshi.adapter(Campaign::class.java,
            getFieldJsonQualifierAnnotations(UserBookmarkContentJsonAdapter::class.java,
            "nullableCampaignAtIgnoreJsonAdapter"), "campaign")

    /**
     * The same News adapter serves both "campaignNews" (index 1) and "news" (index 8).
     */
    @IgnoreJson
    private val nullableNewsAtIgnoreJsonAdapter: JsonAdapter<News?> =
        moshi.adapter(News::class.java,
            getFieldJsonQualifierAnnotations(UserBookmarkContentJsonAdapter::class.java,
            "nullableNewsAtIgnoreJsonAdapter"), "campaignNews")

    @IgnoreJson
    private val nullableClientAtIgnoreJsonAdapter: JsonAdapter<Client?> =
        moshi.adapter(Client::class.java,
            getFieldJsonQualifierAnnotations(UserBookmarkContentJsonAdapter::class.java,
            "nullableClientAtIgnoreJsonAdapter"), "client")

    @IgnoreJson
    private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content?> =
        moshi.adapter(Content::class.java,
            getFieldJsonQualifierAnnotations(UserBookmarkContentJsonAdapter::class.java,
            "nullableContentAtIgnoreJsonAdapter"), "content")

    @IgnoreJson
    private val nullableUserBookmarkContentEmbedAtIgnoreJsonAdapter:
            JsonAdapter<UserBookmarkContent.UserBookmarkContentEmbed?> =
        moshi.adapter(UserBookmarkContent.UserBookmarkContentEmbed::class.java,
            getFieldJsonQualifierAnnotations(UserBookmarkContentJsonAdapter::class.java,
            "nullableUserBookmarkContentEmbedAtIgnoreJsonAdapter"), "embed")

    /**
     * No qualifiers are applied, so the three id keys use Moshi's plain String adapter, which
     * yields null for a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "idContent")

    @IgnoreJson
    private val nullableSettingCompanyAtIgnoreJsonAdapter: JsonAdapter<SettingCompany?> =
            moshi.adapter(SettingCompany::class.java,
                getFieldJsonQualifierAnnotations(UserBookmarkContentJsonAdapter::class.java,
                "nullableSettingCompanyAtIgnoreJsonAdapter"), "settingCompany")

    @IgnoreJson
    private val nullableSolutionAtIgnoreJsonAdapter: JsonAdapter<Solution?> =
            moshi.adapter(Solution::class.java,
                getFieldJsonQualifierAnnotations(UserBookmarkContentJsonAdapter::class.java,
                "nullableSolutionAtIgnoreJsonAdapter"), "solution")

    @IgnoreJson
    private val nullableTeamMemberCustomAtIgnoreJsonAdapter: JsonAdapter<TeamMemberCustom?> =
            moshi.adapter(TeamMemberCustom::class.java,
                getFieldJsonQualifierAnnotations(UserBookmarkContentJsonAdapter::class.java,
                "nullableTeamMemberCustomAtIgnoreJsonAdapter"), "teamMember")

    @IgnoreJson
    private val nullableUserAtIgnoreJsonAdapter: JsonAdapter<User?> =
            moshi.adapter(User::class.java,
                getFieldJsonQualifierAnnotations(UserBookmarkContentJsonAdapter::class.java,
                "nullableUserAtIgnoreJsonAdapter"), "user")

    @IgnoreJson
    private val nullableVideoAtIgnoreJsonAdapter: JsonAdapter<Video?> =
            moshi.adapter(Video::class.java,
                getFieldJsonQualifierAnnotations(UserBookmarkContentJsonAdapter::class.java,
                "nullableVideoAtIgnoreJsonAdapter"), "video")

    /**
     * 41 is the exact length of "GeneratedJsonAdapter(UserBookmarkContent)": 21 + 19 + 1
     * characters.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("UserBookmarkContent").append(')')
    }

    override fun fromJson(reader: JsonReader): UserBookmarkContent {
        var campaign: Campaign? = null
        var campaignNews: News? = null
        var client: Client? = null
        var content: Content? = null
        var embed: UserBookmarkContent.UserBookmarkContentEmbed? = null
        var idContent: String? = null
        var idUser: String? = null
        var idUserBookmarkContent: String? = null
        var news: News? = null
        var settingCompany: SettingCompany? = null
        var solution: Solution? = null
        var teamMember: TeamMemberCustom? = null
        var user: User? = null
        var video: Video? = null
        // These flags tell a missing key apart from an explicit JSON null. With the flag set, a
        // null is copied onto the result; without it, the current value is kept. The ids need no
        // flags because null is rejected for them.
        var campaign_set = false
        var campaignNews_set = false
        var client_set = false
        var content_set = false
        var embed_set = false
        var news_set = false
        var settingCompany_set = false
        var solution_set = false
        var teamMember_set = false
        var user_set = false
        var video_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key is read again and the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    campaign = nullableCampaignAtIgnoreJsonAdapter.fromJson(reader)
                    campaign_set = true
                }
                1 -> {
                    campaignNews = nullableNewsAtIgnoreJsonAdapter.fromJson(reader)
                    campaignNews_set = true
                }
                2 -> {
                    client = nullableClientAtIgnoreJsonAdapter.fromJson(reader)
                    client_set = true
                }
                3 -> {
                    content = nullableContentAtIgnoreJsonAdapter.fromJson(reader)
                    content_set = true
                }
                4 -> {
                    embed = nullableUserBookmarkContentEmbedAtIgnoreJsonAdapter.fromJson(reader)
                    embed_set = true
                }
                5 -> {
                    idContent = stringAdapter.fromJson(reader)
                    // An explicit null for an id aborts parsing with a JsonDataException naming
                    // the key and path. An absent id instead leaves the empty-string default.
                    if (idContent == null) {
                        throw unexpectedNull("idContent", "idContent", reader)
                    }
                }
                6 -> {
                    idUser = stringAdapter.fromJson(reader)
                    if (idUser == null) {
                        throw unexpectedNull("idUser", "idUser", reader)
                    }
                }
                7 -> {
                    idUserBookmarkContent = stringAdapter.fromJson(reader)
                    if (idUserBookmarkContent == null) {
                        throw unexpectedNull("idUserBookmarkContent", "idUserBookmarkContent",
                                reader)
                    }
                }
                8 -> {
                    news = nullableNewsAtIgnoreJsonAdapter.fromJson(reader)
                    news_set = true
                }
                9 -> {
                    settingCompany = nullableSettingCompanyAtIgnoreJsonAdapter.fromJson(reader)
                    settingCompany_set = true
                }
                10 -> {
                    solution = nullableSolutionAtIgnoreJsonAdapter.fromJson(reader)
                    solution_set = true
                }
                11 -> {
                    teamMember = nullableTeamMemberCustomAtIgnoreJsonAdapter.fromJson(reader)
                    teamMember_set = true
                }
                12 -> {
                    user = nullableUserAtIgnoreJsonAdapter.fromJson(reader)
                    user_set = true
                }
                13 -> {
                    video = nullableVideoAtIgnoreJsonAdapter.fromJson(reader)
                    video_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The assignments run in key order, and each relation assignment goes through the outer
        // setter. The first one, at campaign, therefore creates an embed even when the JSON has
        // none of these keys.
        return UserBookmarkContent().apply {
            // When "campaign" is absent, this re-assigns the getter's value, null on the fresh
            // embed, which still runs the setter and stores an embed.
            this.campaign = if (campaign_set) campaign else this.campaign
            this.campaignNews = if (campaignNews_set) campaignNews else this.campaignNews
            this.client = if (client_set) client else this.client
            // Content is pushed onto the campaign, campaignNews and client already set on the
            // current embed, replacing their content even when null.
            this.content = if (content_set) content else this.content
            // With "_embedded" present, the parsed embed, or null, replaces the embed built so
            // far. Any values taken from the top-level "campaign", "campaignNews", "client" and
            // "content" keys are dropped; news through video are applied after this onto the new
            // embed.
            this.embed = if (embed_set) embed else this.embed
            // Keeps the empty-string default when the key was missing.
            this.idContent = idContent ?: this.idContent
            this.idUser = idUser ?: this.idUser
            this.idUserBookmarkContent = idUserBookmarkContent ?: this.idUserBookmarkContent
            // When "news" is absent this re-assigns the embed's current news, which reruns its
            // setter and copies the embed's content onto it if there is any.
            this.news = if (news_set) news else this.news
            this.settingCompany = if (settingCompany_set) settingCompany else this.settingCompany
            this.solution = if (solution_set) solution else this.solution
            this.teamMember = if (teamMember_set) teamMember else this.teamMember
            // If "_embedded" was null, the earlier news assignment has already created a new
            // embed, so user lands on that one.
            this.user = if (user_set) user else this.user
            this.video = if (video_set) video else this.video
        }
    }

    /**
     * A null bookmark is rejected here rather than written as JSON null; callers needing that must
     * wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, userBookmarkContent: UserBookmarkContent?) {
        userBookmarkContent ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every relation value comes from the outer getter, so it is whatever sits in the embed,
        // and the same objects are written again under "_embedded" below.
        writer.name("campaign")
        nullableCampaignAtIgnoreJsonAdapter.toJson(writer, userBookmarkContent.campaign)
        writer.name("campaignNews")
        nullableNewsAtIgnoreJsonAdapter.toJson(writer, userBookmarkContent.campaignNews)
        writer.name("client")
        nullableClientAtIgnoreJsonAdapter.toJson(writer, userBookmarkContent.client)
        writer.name("content")
        nullableContentAtIgnoreJsonAdapter.toJson(writer, userBookmarkContent.content)
        writer.name("_embedded")
        nullableUserBookmarkContentEmbedAtIgnoreJsonAdapter.toJson(writer, userBookmarkContent.embed)
        // The ids are written as strings, including the empty default, so an unsaved bookmark
        // serialises as "idContent": "".
        writer.name("idContent")
        stringAdapter.toJson(writer, userBookmarkContent.idContent)
        writer.name("idUser")
        stringAdapter.toJson(writer, userBookmarkContent.idUser)
        writer.name("idUserBookmarkContent")
        stringAdapter.toJson(writer, userBookmarkContent.idUserBookmarkContent)
        writer.name("news")
        nullableNewsAtIgnoreJsonAdapter.toJson(writer, userBookmarkContent.news)
        writer.name("settingCompany")
        nullableSettingCompanyAtIgnoreJsonAdapter.toJson(writer, userBookmarkContent.settingCompany)
        writer.name("solution")
        nullableSolutionAtIgnoreJsonAdapter.toJson(writer, userBookmarkContent.solution)
        writer.name("teamMember")
        nullableTeamMemberCustomAtIgnoreJsonAdapter.toJson(writer, userBookmarkContent.teamMember)
        writer.name("user")
        nullableUserAtIgnoreJsonAdapter.toJson(writer, userBookmarkContent.user)
        writer.name("video")
        nullableVideoAtIgnoreJsonAdapter.toJson(writer, userBookmarkContent.video)
        writer.endObject()
    }
}
