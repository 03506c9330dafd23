/*
 * A news item as read from the API. Related objects arrive under "_embedded" and are held in
 * NewsEmbed. The category, content, newsContent, file and teamMembers properties read through that
 * embed and create it on first write.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.JsonQualifierAnnotation
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
open class News : APIEntity(), Serializable {
    var commentsCounter : Int = 0
    var date: Date? = null
    @Json(name = "_embedded")
    var embed: NewsEmbed? = null
    @JsonQualifierAnnotation
    var isShareable : Boolean = false
    var likes:Int = 0
    var views:Int = 0
    var idNews: String = String()
    var idContent : String = String()
    var idCategory : String = String()
    var idFile : String = String()
    var videoURL : String = String()
    var headline: String = String()
    var contentNew : String = String()
    var URL : String = String()
    var URLDescription : String = String()
    /**
     * The setter runs even for null, so assigning null to a news item without an embed still
     * creates an empty NewsEmbed holding null.
     */
    var category : SettingCompany?
        get() = embed?.category
        set(value) = value.let {
            var embA = embed ?: NewsEmbed()
            embA.category = it
            embed = embA
        }
    /**
     * Overridable alias that reads and writes the same embed slot as newsContent.
     */
    open var content : Content?
    get() = newsContent
    set(value) { newsContent = value }
    var newsContent : Content?
        get() = embed?.content
        set(value) = value.let {
            var embA = embed ?: NewsEmbed()
            embA.content = it
            embed = embA
        }
    var file : File?
        get() = embed?.file
        set(value) = value.let {
            var embA = embed ?: NewsEmbed()
            embA.file = it
            embed = embA
        }

    /**
     * Backed by teamMemmbers, which maps to the "TeamMembers" JSON key.
     */
    var teamMembers : List<TeamMember>?
        get() = embed?.teamMemmbers
        set(value) = value.let {
            var embA = embed ?: NewsEmbed()
            embA.teamMemmbers = it
            embed = embA
    }

    @JsonClass(generateAdapter = true)
    class NewsEmbed : Serializable {
        @Json(name = "Category")
        var category : SettingCompany? = null
        @Json(name = "Content")
        var content : Content? = null
        @Json(name = "File")
        var file : File? = null
        @Json(name = "TeamMembers")
        var teamMemmbers : List<TeamMember>? = null
    }

    companion object {
        const val entityName = "news"
    }
}
