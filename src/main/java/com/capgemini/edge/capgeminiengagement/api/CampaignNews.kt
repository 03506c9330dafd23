/*
 * Models a link between a campaign and a news item, whose campaign and news live inside the nested
 * CampaignNewsEmbed, read and written under "_embedded". @JsonClass(generateAdapter = true) lets
 * Moshi pick up CampaignNewsJsonAdapter by its name.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class CampaignNews : APIEntity(), Serializable {

    @Json(name = "_embedded")
    var embed: CampaignNewsEmbed? = null

    var campaign: Campaign?
        get() = embed?.campaign
        set(value) {
            // Setting either shortcut first creates an empty embed when none exists, even when the
            // value set is null.
            embed = (embed ?: CampaignNewsEmbed()).apply { campaign = value }
        }

    var idCampaignNews: String = ""

    var idCampaign: String = ""

    var idNews: String = ""

    var news: News?
        get() = embed?.news
        set(value) {
            embed = (embed ?: CampaignNewsEmbed()).apply { news = value }
        }

    @JsonClass(
            generateAdapter = true
    )
    class CampaignNewsEmbed {

        @Json(name = "Campaign")
        var campaign: Campaign? = null

        @Json(name = "News")
        var news: News? = null
    }

    companion object {

        const val entityName = "campaignnews"
    }
}
