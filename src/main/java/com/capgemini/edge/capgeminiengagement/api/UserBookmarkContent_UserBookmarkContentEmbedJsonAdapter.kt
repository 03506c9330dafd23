/*
 * Converts the embedded-content object of a bookmark to and from
 * UserBookmarkContent.UserBookmarkContentEmbed with Moshi. That object has ten optional
 * capitalised keys, such as "Campaign" and "Video". One delegate adapter per target type is
 * fetched from the Moshi instance at construction and reused in both directions. fromJson matches
 * keys against a fixed options table and records which keys it saw; only then does it copy those
 * values onto a newly constructed object. toJson walks the same ten keys in the same order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserBookmarkContent_UserBookmarkContentEmbedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserBookmarkContent.UserBookmarkContentEmbed>() {
  /**
   * The position of each name is the index selectName returns, so the when branches in fromJson
   * depend on this order; a name not in the table yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Campaign", "CampaignNews",
      "Client", "Content", "News", "SettingCompany", "Solution", "TeamMember", "User", "Video")

  private val nullableCampaignAdapter: JsonAdapter<Campaign?> = moshi.adapter(Campaign::class.java,
      emptySet(), "campaign")

  /**
   * Serves both the "CampaignNews" and the "News" keys, since both map to the News type.
   */
  private val nullableNewsAdapter: JsonAdapter<News?> = moshi.adapter(News::class.java,
      emptySet(), "campaignNews")

  private val nullableClientAdapter: JsonAdapter<Client?> = moshi.adapter(Client::class.java,
      emptySet(), "client")

  private val nullableContentAdapter: JsonAdapter<Content?> = moshi.adapter(Content::class.java,
      emptySet(), "content")

  private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
      moshi.adapter(SettingCompany::class.java, emptySet(), "settingCompany")

  private val nullableSolutionAdapter: JsonAdapter<Solution?> =
      moshi.adapter(Solution::class.java, emptySet(), "solution")

  private val nullableTeamMemberCustomAdapter: JsonAdapter<TeamMemberCustom?> =
      moshi.adapter(TeamMemberCustom::class.java, emptySet(), "teamMember")

  private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java,
      emptySet(), "user")

  private val nullableVideoAdapter: JsonAdapter<Video?> = moshi.adapter(Video::class.java,
      emptySet(), "video")

  override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("UserBookmarkContent.UserBookmarkContentEmbed")
      append(')')
  }

  /**
   * Reads one JSON object. A key that appears overwrites the matching property, even when its
   * value is an explicit null; a missing key leaves the value the no-arg constructor gave. For
   * {"Client": null, "Extra": 1}, client becomes null, "Extra" is skipped and the other nine keep
   * their defaults. If a key repeats, the later value wins.
   */
  override fun fromJson(reader: JsonReader): UserBookmarkContent.UserBookmarkContentEmbed {
    var campaign: Campaign? = null
    var campaignNews: News? = null
    var client: Client? = null
    var content: Content? = null
    var news: News? = null
    var settingCompany: SettingCompany? = null
    var solution: Solution? = null
    var teamMember: TeamMemberCustom? = null
    var user: User? = null
    var video: Video? = null
    // Each flag turns non-zero once its key is read. It is what tells an explicit null apart from
    // an absent key, because the value variable is null in both cases.
    var bitCampaign = 0
    var bitCampaignNews = 0
    var bitClient = 0
    var bitContent = 0
    var bitNews = 0
    var bitSettingCompany = 0
    var bitSolution = 0
    var bitTeamMember = 0
    var bitUser = 0
    var bitVideo = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          campaign = nullableCampaignAdapter.fromJson(reader)
          bitCampaign = 0x1
        }
        1 -> {
          campaignNews = nullableNewsAdapter.fromJson(reader)
          bitCampaignNews = 0x2
        }
        2 -> {
          client = nullableClientAdapter.fromJson(reader)
          bitClient = 0x4
        }
        3 -> {
          content = nullableContentAdapter.fromJson(reader)
          bitContent = 0x8
        }
        4 -> {
          news = nullableNewsAdapter.fromJson(reader)
          bitNews = 0x10
        }
        5 -> {
          settingCompany = nullableSettingCompanyAdapter.fromJson(reader)
          bitSettingCompany = 0x20
        }
        6 -> {
          solution = nullableSolutionAdapter.fromJson(reader)
          bitSolution = 0x40
        }
        7 -> {
          teamMember = nullableTeamMemberCustomAdapter.fromJson(reader)
          bitTeamMember = 0x80
        }
        8 -> {
          user = nullableUserAdapter.fromJson(reader)
          bitUser = 0x100
        }
        9 -> {
          video = nullableVideoAdapter.fromJson(reader)
          bitVideo = 0x200
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A property is replaced only when its flag is set; otherwise it is assigned its own default,
    // read back through this@apply.
    return UserBookmarkContent.UserBookmarkContentEmbed().apply {
      this.campaign = if (bitCampaign == 0x0) this@apply.campaign else campaign
      this.campaignNews = if (bitCampaignNews == 0x0) this@apply.campaignNews else campaignNews
      this.client = if (bitClient == 0x0) this@apply.client else client
      this.content = if (bitContent == 0x0) this@apply.content else content
      this.news = if (bitNews == 0x0) this@apply.news else news
      this.settingCompany = if (bitSettingCompany == 0x0) this@apply.settingCompany else settingCompany
      this.solution = if (bitSolution == 0x0) this@apply.solution else solution
      this.teamMember = if (bitTeamMember == 0x0) this@apply.teamMember else teamMember
      this.user = if (bitUser == 0x0) this@apply.user else user
      this.video = if (bitVideo == 0x0) this@apply.video else video
    }
  }

  /**
   * Writes all ten keys every time, in options order. For null properties the delegates write a
   * JSON null, which the JsonWriter may drop together with its name when serializeNulls is off.
   */
  override fun toJson(writer: JsonWriter,
      userBookmarkContentEmbed: UserBookmarkContent.UserBookmarkContentEmbed?) {
    // A null embed itself is rejected here; a caller that needs a null written must wrap this
    // adapter with nullSafe().
    if (userBookmarkContentEmbed == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Campaign")
    nullableCampaignAdapter.toJson(writer, userBookmarkContentEmbed.campaign)
    writer.name("CampaignNews")
    nullableNewsAdapter.toJson(writer, userBookmarkContentEmbed.campaignNews)
    writer.name("Client")
    nullableClientAdapter.toJson(writer, userBookmarkContentEmbed.client)
    writer.name("Content")
    nullableContentAdapter.toJson(writer, userBookmarkContentEmbed.content)
    writer.name("News")
    nullableNewsAdapter.toJson(writer, userBookmarkContentEmbed.news)
    writer.name("SettingCompany")
    nullableSettingCompanyAdapter.toJson(writer, userBookmarkContentEmbed.settingCompany)
    writer.name("Solution")
    nullableSolutionAdapter.toJson(writer, userBookmarkContentEmbed.solution)
    writer.name("TeamMember")
    nullableTeamMemberCustomAdapter.toJson(writer, userBookmarkContentEmbed.teamMember)
    writer.name("User")
    nullableUserAdapter.toJson(writer, userBookmarkContentEmbed.user)
    writer.name("Video")
    nullableVideoAdapter.toJson(writer, userBookmarkContentEmbed.video)
    writer.endObject()
  }
}
