/*
 * Converts between JSON objects and CampaignNews with Moshi. Besides the three id strings and
 * "_embedded", it accepts top-level "campaign" and "news" keys, which CampaignNews forwards into
 * its embed. fromJson gathers locals and then assigns them in a set order onto a new CampaignNews.
 * toJson writes all six keys back.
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
import java.util.Objects

class CampaignNewsJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignNews>() {

    /**
     * Index order must match the when branches in fromJson; selectName returns -1 for any key not
     * listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "campaign",
            "_embedded",
            "idCampaign",
            "idCampaignNews",
            "idNews",
            "news"
    )

    @field:IgnoreJson
    private val nullableCampaignAtIgnoreJsonAdapter: JsonAdapter<Campaign?> = moshi.adapter(
            Campaign::class.java,
            Types.getFieldJsonQualifierAnnotations(
                    CampaignNewsJsonAdapter::class.java, "nullableCampaignAtIgnoreJsonAdapter"
            ),
            "campaign"
    )

    private val nullableCampaignNewsEmbedAdapter: JsonAdapter<CampaignNews.CampaignNewsEmbed?> =
            moshi.adapter(
                    CampaignNews.CampaignNewsEmbed::class.java,
                    emptySet(),
                    "embed"
            )

    /**
     * One String adapter with the FallbackEmptyString qualifier, resolved by reflection from this
     * field's own annotations, serves idCampaign, idCampaignNews and idNews. The field name string
     * must match the property name.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            Types.getFieldJsonQualifierAnnotations(
                    CampaignNewsJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"
            ),
            "idCampaign"
    )

    @field:IgnoreJson
    private val nullableNewsAtIgnoreJsonAdapter: JsonAdapter<News?> = moshi.adapter(
            News::class.java,
            Types.getFieldJsonQualifierAnnotations(
                    CampaignNewsJsonAdapter::class.java, "nullableNewsAtIgnoreJsonAdapter"
            ),
            "news"
    )

    override fun toString(): String = "GeneratedJsonAdapter(CampaignNews)"

    /**
     * A null from the string adapter throws JsonDataException with the field name and path. The
     * nullable keys keep Set flags, so a present null differs from an absent key. Unknown keys are
     * skipped whole.
     */
    override fun fromJson(reader: JsonReader): CampaignNews {
        var campaign: Campaign? = null
        var campaignSet = false
        var embed: CampaignNews.CampaignNewsEmbed? = null
        var embedSet = false
        var idCampaign: String? = null
        var idCampaignNews: String? = null
        var idNews: String? = null
        var news: News? = null
        var newsSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    campaign = this.nullableCampaignAtIgnoreJsonAdapter.fromJson(reader)
                    campaignSet = true
                }
                1 -> {
                    embed = this.nullableCampaignNewsEmbedAdapter.fromJson(reader)
                    embedSet = true
                }
                2 -> {
                    idCampaign = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idCampaign == null) {
                        throw Util.unexpectedNull(
                                "idCampaign", "idCampaign", reader
                        )
                    }
                }
                3 -> {
                    idCampaignNews = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idCampaignNews == null) {
                        throw Util.unexpectedNull(
                                "idCampaignNews", "idCampaignNews", reader
                        )
                    }
                }
                4 -> {
                    idNews = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idNews == null) {
                        throw Util.unexpectedNull(
                                "idNews", "idNews", reader
                        )
                    }
                }
                5 -> {
                    news = this.nullableNewsAtIgnoreJsonAdapter.fromJson(reader)
                    newsSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CampaignNews().apply {
            // Order matters because campaign and news are stored in embed. campaign is set first
            // and may create an embed; then a parsed "_embedded" object replaces embed outright
            // and drops that campaign; news then goes into whichever embed remains. Example:
            // {"campaign":{},"_embedded":{}} ends with campaign null, whatever the first key held.
            this.campaign = if (campaignSet) campaign else this.campaign
            this.embed = if (embedSet) embed else this.embed
            this.idCampaign = idCampaign ?: this.idCampaign
            this.idCampaignNews = idCampaignNews ?: this.idCampaignNews
            this.idNews = idNews ?: this.idNews
            // news changes only when the parsed value is non-null, so a JSON null leaves the news
            // already in embed untouched.
            this.news = if (newsSet) news ?: this.news else this.news
        }
    }

    /**
     * Throws NullPointerException for a null value before writing. campaign and news are read
     * through the embed getters, so the objects written under those keys are the same ones held by
     * the embed written under "_embedded".
     */
    override fun toJson(writer: JsonWriter, value_: CampaignNews?) {
        Objects.requireNonNull(
                value_, "value was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("campaign")
        this.nullableCampaignAtIgnoreJsonAdapter.toJson(writer, value_!!.campaign)
        writer.name("_embedded")
        this.nullableCampaignNewsEmbedAdapter.toJson(writer, value_!!.embed)
        writer.name("idCampaign")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_!!.idCampaign)
        writer.name("idCampaignNews")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_!!.idCampaignNews)
        writer.name("idNews")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_!!.idNews)
        writer.name("news")
        this.nullableNewsAtIgnoreJsonAdapter.toJson(writer, value_!!.news)
        writer.endObject()
    }
}
