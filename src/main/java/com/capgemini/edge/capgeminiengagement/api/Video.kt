/*
 * Serializable video entity with a Moshi-generated JSON adapter. Related Content, File and
 * thumbnail File live in a nested VideoEmbedded object under the '_embedded' key. Three top-level
 * properties read and write through that object and create it on first write.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
open class Video: APIEntity(), Serializable {
    companion object {
        const val entityName = "video"
    }

    @JsonClass(generateAdapter = true)
    class VideoEmbedded : Serializable {
        @Json(name = "Content")
        var content: Content? = null
        @Json(name = "File")
        var file: File? = null
        @Json(name = "VideoThumbnail")
        var videoThumbnail: File? = null
    }

    @Json(name = "_embedded")
    var embed: VideoEmbedded? = null

    var idVideo: String = ""
    var idContent: String = ""
    var idFile: String = ""
    var idVideoThumbnail: String = ""
    var headline: String = ""
    var lead: String = ""
    var videoURL: String = ""

    /**
     * Reads null while embed is null; none of the three setters ever clears embed.
     */
    var content: Content?
        get() {return embed?.content}
        set(content) {
            // Creates the holder on first assignment even when the value is null, so setting
            // content to null on a fresh Video leaves a non-null, empty embed.
            embed = if (embed != null) embed!! else VideoEmbedded()
            embed!!.content = content
        }

    var file: File?
        get() {return embed?.file}
        set(file) {
            embed = if (embed != null) embed!! else VideoEmbedded()
            embed!!.file = file
        }

    var videoThumbnail: File?
        get() {return embed?.videoThumbnail}
        set(videoThumbnail) {
            embed = if (embed != null) embed!! else VideoEmbedded()
            embed!!.videoThumbnail = videoThumbnail
        }
}
