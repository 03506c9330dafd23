/*
 * Models a solution entity that Moshi serializes through a generated adapter; the plain string
 * fields default to empty. The related category, content and file sit in a nested SolutionEmbed
 * stored under the JSON key "_embedded". The category, content and file properties read through
 * that embed and return null when it is absent.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class Solution : APIEntity(), Serializable {
    companion object {
        const val entityName = "solution"
    }

    var idSolution = ""
    var idContent = ""
    var idFile = ""
    var idCategory = ""
    var headline = ""
    var lead = ""
    var contentSolution = ""
    var email: String? = ""

    var videoURL : String = ""

    @Json(name = "_embedded")
    var embed: SolutionEmbed? = null

    var category: SettingCompany?
        get() = embed?.category
        set(value) {
            // The embed is created on demand, so a setter works on a fresh Solution whose embed is
            // still null. The content and file setters follow the same pattern.
            val embed = embed ?: SolutionEmbed()
            embed.category = value
            this.embed = embed
        }
    var content: Content?
        get() = embed?.content
        set(value) {
            val embed = embed ?: SolutionEmbed()
            embed.content = value
            this.embed = embed
        }
    var file: File?
        get() = embed?.file
        set(value) {
            val embed = embed ?: SolutionEmbed()
            embed.file = value
            this.embed = embed
        }

    @JsonClass(generateAdapter = true)
    class SolutionEmbed : Serializable {
        @Json(name = "Category")
        var category: SettingCompany? = null
        @Json(name = "Content")
        var content: Content? = null
        @Json(name = "File")
        var file: File? = null
    }
}
