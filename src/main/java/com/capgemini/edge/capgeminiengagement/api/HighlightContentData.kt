/*
 * Groups highlight content into typed lists, with a Moshi adapter requested through @JsonClass and
 * Java serialization enabled.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class HighlightContentData : Serializable {

    companion object {
        var entityName = "highlightcontent"
    }

    /**
     * size is a stored count that size() returns; nothing here ties it to the lists.
     */
    var size = 0
    fun size() = size

    var news: List<News>          = mutableListOf()
    var solutions: List<Solution> = mutableListOf()
    var teamMembers  = mutableListOf<TeamMemberCustom>()
    var videos: List<Video>       = mutableListOf()
    var clients: List<Client>     = mutableListOf()
    var campaigns: List<Campaign> = mutableListOf()

    /**
     * Read and written under the JSON key customSection.
     */
    @Json(name = "customSection")
    var customSections: List<SettingCompany> = mutableListOf()
}
