/*
 * Fetches campaigns and campaign news as reactive Singles, each from its own URL builder, and
 * parses the embedded "Campaign" or "CampaignNews" element into a list. A null parse result
 * becomes an empty list. Each list is then filtered by comparing its status string with the
 * toString of a ContentStatus value. Campaigns keep only PUBLISHED entries, while news also keeps
 * PREVIEW ones.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Campaign
import com.capgemini.edge.capgeminiengagement.api.CampaignNews
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.util.ArrayList
import unnamed.ApiRequestHelper

class CampaignRepository {
    fun getCampaignList() = APIRequestRx()
        .getRequestSingle(url = ApiRequestHelper.campaignUrl("campaign")).map {
            // Parse list
            val listType: ParameterizedType = Types.newParameterizedType(ArrayList::class.java, Campaign::class.java)
            // Entries whose content or status is null fail the equality check and are dropped by
            // the filter below.
            val adapterCampaign: Any? = APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(it, listType, "Campaign")

            // Convert `Any` object to typed list
            @Suppress("UNCHECKED_CAST")
            val listCampaign = (adapterCampaign as ArrayList<Campaign>? ?: ArrayList<Campaign>())

            // Return only published campaigns
            listCampaign.filter { campaign ->
                campaign.content?.status == ContentConstants.ContentStatus.PUBLISHED.toString()
            }
        }

    /**
     * Uses campaignNewsUrl rather than the campaign builder, with the "campaignnews" path.
     */
    fun getCampaignNewsList() = APIRequestRx()
        .getRequestSingle(url = ApiRequestHelper.campaignNewsUrl("campaignnews")).map {
            // Parse list
            val listType: ParameterizedType = Types.newParameterizedType(ArrayList::class.java, CampaignNews::class.java)
            // Status is read through news.content, so a news item lacking news, content or status
            // fails both checks and is excluded.
            val adapterCampaignNews: Any? = APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(it, listType, "CampaignNews")

            // Convert `Any` object to typed list
            @Suppress("UNCHECKED_CAST")
            val listCampaignNews = (adapterCampaignNews as ArrayList<CampaignNews>? ?: ArrayList<CampaignNews>())

            // Return only published or preview campaigns
            listCampaignNews.filter { campaignNews ->
                campaignNews.news?.content?.status == ContentConstants.ContentStatus.PUBLISHED.toString()
                        || campaignNews.news?.content?.status == ContentConstants.ContentStatus.PREVIEW.toString()
            }
        }
}
