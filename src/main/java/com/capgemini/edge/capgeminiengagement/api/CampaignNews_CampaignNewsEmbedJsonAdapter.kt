/*
 * Converts between JSON objects and CampaignNews.CampaignNewsEmbed with Moshi, using the
 * capitalised keys "Campaign" and "News" that match the class's @Json names. Both values go
 * through unqualified nullable adapters, and unknown keys are skipped.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class CampaignNews_CampaignNewsEmbedJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignNews.CampaignNewsEmbed>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
            "Campaign",
            "News"
    )

    private val nullableCampaignAdapter: JsonAdapter<Campaign?> = moshi.adapter(
            Campaign::class.java, emptySet(), "campaign")

    private val nullableNewsAdapter: JsonAdapter<News?> = moshi.adapter(
            News::class.java,
            emptySet(),
            "news"
    )

    override fun toString(): String = "GeneratedJsonAdapter(CampaignNews.CampaignNewsEmbed)"

    /**
     * Set flags let a present JSON null overwrite the constructed value. Because CampaignNewsEmbed
     * starts both properties at null, a missing key and an explicit null give the same result.
     * Example: {"News":null,"x":[1]} yields an embed with both properties null.
     */
    override fun fromJson(reader: JsonReader): CampaignNews.CampaignNewsEmbed {
        var campaign: Campaign? = null
        var campaignSet_ = false
        var news: News? = null
        var newsSet_ = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    campaign = this.nullableCampaignAdapter.fromJson(reader)
                    campaignSet_ = true
                }
                1 -> {
                    news = this.nullableNewsAdapter.fromJson(reader)
                    newsSet_ = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return CampaignNews.CampaignNewsEmbed().apply {
            this.campaign = if(campaignSet_) campaign else this.campaign
            this.news = if(newsSet_) news else this.news
        }
    }

    /**
     * requireNonNull rejects a null value first, so the ?. calls below always see a non-null
     * embed. Both keys are written even when their values are null.
     */
    override fun toJson(writer: JsonWriter, value_: CampaignNews.CampaignNewsEmbed?) {
        Objects.requireNonNull(
                value_, "value was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("Campaign")
        this.nullableCampaignAdapter.toJson(writer, value_?.campaign)
        writer.name("News")
        this.nullableNewsAdapter.toJson(writer, value_?.news)
        writer.endObject()
    }
}
