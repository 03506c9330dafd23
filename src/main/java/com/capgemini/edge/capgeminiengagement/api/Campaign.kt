/*
 * Serializable campaign entity whose text fields default to "" and whose content and picture
 * objects sit inside an embedded object mapped to the "_embedded" JSON key. The content and
 * picture properties have no storage of their own and read and write through embed. Reading them
 * gives null while embed is null. Writing either one keeps the other embedded value, because the
 * setter changes the existing CampaignEmbed instead of replacing it.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class Campaign : APIEntity(), Serializable {

    companion object {
        const val entityName : String = "campaign"
    }

    @Json(name = "_embedded")
    var embed : CampaignEmbed? = null


    var idCampaign : String = ""

    var idContent: String = ""

    var idPicture : String = ""

    var name : String = ""

    var keyInfo : String = ""

    var contentCampaign : String = ""

    var lead : String = ""

    var contacts : String = ""

    // Stored in the embedded resource, which is created on first write.
    var content : Content?
        get() = embed?.content
        set(value) { embed = (embed ?: CampaignEmbed()).apply { content = value } }

    /**
     * The setter always assigns embed, so setting picture to null still creates an empty
     * CampaignEmbed when none existed.
     */
    var picture : File?
        get() = embed?.picture
        set(value) { embed = (embed ?: CampaignEmbed()).apply { picture = value } }

    /**
     * Nested holder for the "_embedded" object; its JSON keys are the capitalised "File" and
     * "Content".
     */
    @JsonClass(generateAdapter = true)
    class CampaignEmbed: Serializable {

        @Json(name = "File")
        var picture : File? = null

        @Json(name = "Content")
        var content : Content? = null

    }

}
