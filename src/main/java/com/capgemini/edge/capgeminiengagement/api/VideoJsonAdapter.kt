/*
 * Converts Video objects to and from JSON by matching keys against a fixed option table and
 * sending each value to a per-property Moshi adapter. The four adapters are built once in the
 * constructor from the supplied Moshi instance. Three of them take qualifier annotations read back
 * from their own backing fields. fromJson collects values into locals, then copies them onto a
 * freshly constructed Video, keeping that object's defaults for keys that were absent. toJson
 * writes all eleven keys in a fixed order.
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

/**
 * Adapter in the style of @JsonClass(generateAdapter = true).
 * This version adds qualifier annotations to some of the property adapters.
 */
class VideoJsonAdapter(moshi: Moshi) : JsonAdapter<Video>() {
    /**
     * selectName returns a matched name's position in this list, so the order here must stay in
     * step with the numbered branches in fromJson; inserting a name in the middle would move every
     * later key onto the wrong property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "content",
            "_embedded",
            "file",
            "headline",
            "idContent",
            "idFile",
            "idVideo",
            "idVideoThumbnail",
            "lead",
            "videoThumbnail",
            "videoURL",
        )

    @field:IgnoreJson
    private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content?> =
        moshi.adapter<Content?>(
            Content::class.java,
            Types.getFieldJsonQualifierAnnotations(
                VideoJsonAdapter::class.java,
                "nullableContentAtIgnoreJsonAdapter",
            ),
            "content",
        )
    /**
     * Built with no qualifiers, so Moshi supplies whatever adapter it has for VideoEmbedded
     * itself.
     */
    private val nullableVideoEmbeddedAdapter: JsonAdapter<Video.VideoEmbedded?> =
        moshi.adapter<Video.VideoEmbedded?>(
            Video.VideoEmbedded::class.java, emptySet(), "embed",
        )

    /**
     * Shared by the file and videoThumbnail keys, both when reading and when writing.
     */
    @field:IgnoreJson
    private val nullableFileAtIgnoreJsonAdapter: JsonAdapter<File?> = moshi.adapter<File?>(
        File::class.java,
        Types.getFieldJsonQualifierAnnotations(
        VideoJsonAdapter::class.java, "nullableFileAtIgnoreJsonAdapter")
        , "file",
    )

    /**
     * One adapter serves all seven string keys; fromJson turns a null result from it into an error
     * instead of storing it.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        Types.getFieldJsonQualifierAnnotations(VideoJsonAdapter::class.java,
        "stringAtFallbackEmptyStringAdapter"),
        "headline",
    )

    override fun toString(): String {
        // Capacity 27 is the exact result length: 21 characters for GeneratedJsonAdapter( plus 5
        // for Video plus 1 for the closing parenthesis.
        return StringBuilder(27).apply { append("GeneratedJsonAdapter("); append("Video");
                append(')') }.toString()
    }
    override fun fromJson(reader: JsonReader): Video {
        // The Set flags let an explicit JSON null overwrite a nullable object property, while a
        // missing key keeps the Video default; string properties need no flags because null is
        // never kept for them.
        var contentSet = false
        var streamSet = false
        var filesSet = false
        var videoSet = false

        var content: Content? = null
        var stream: Video.VideoEmbedded? = null
        var files: File? = null
        reader.beginObject()
        var idHeadline: String? = null
        var idContent: String? = null
        var idFile: String? = null
        var idVideo: String? = null
        var idVideoThumbnail: String? = null
        var lead: String? = null
        var videoThumbnail: File? = null
        var videoURL: String? = null
        // If a key appears twice, the later value wins, since each branch simply reassigns its
        // local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = nullableContentAtIgnoreJsonAdapter.fromJson(reader)
                    contentSet = true
                }
                1 -> {
                    stream = nullableVideoEmbeddedAdapter.fromJson(reader)
                    streamSet = true
                }
                2 -> {
                    files = nullableFileAtIgnoreJsonAdapter.fromJson(reader)
                    filesSet = true
                }
                3 -> {
                    // A null result raises a JsonDataException naming the property and the
                    // reader's path, rather than falling back to the default.
                    idHeadline = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("headline", "headline", reader)
                }
                4 -> {
                    idContent = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("idContent", "idContent", reader)
                }
                5 -> {
                    idFile = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("idFile", "idFile", reader)
                }
                6 -> {
                    idVideo = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("idVideo", "idVideo", reader)
                }
                7 -> {
                    idVideoThumbnail = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("idVideoThumbnail", "idVideoThumbnail", reader)
                }
                8 -> {
                    lead = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("lead", "lead", reader)
                }
                9 -> {
                    videoThumbnail = nullableFileAtIgnoreJsonAdapter.fromJson(reader)
                    videoSet = true
                }
                10 -> {
                    videoURL = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("videoURL", "videoURL", reader)
                }
                -1 -> {
                    // Unknown keys are consumed name and value both, so extra fields are tolerated
                    // and the reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a payload holding only "headline":"x" gives a Video with headline x and every
        // other property at its default, whereas "file":null sets file to null because filesSet is
        // true.
        return Video().apply {
            this.content = if (contentSet) content else this.content
            this.embed = if (streamSet) stream else this.embed
            this.file = if (filesSet) files else this.file
            this.headline = idHeadline ?: this.headline
            this.idContent = idContent ?: this.idContent
            this.idFile = idFile ?: this.idFile
            this.idVideo = idVideo ?: this.idVideo
            this.idVideoThumbnail = idVideoThumbnail ?: this.idVideoThumbnail
            this.lead = lead ?: this.lead
            this.videoThumbnail = if (videoSet) videoThumbnail else this.videoThumbnail
            this.videoURL = videoURL ?: this.videoURL
        }
    }

    override fun toJson(writer: JsonWriter, value: Video?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as the options table, each through the adapter fromJson
        // uses for it.
        writer.beginObject()
        writer.name("content")
        nullableContentAtIgnoreJsonAdapter.toJson(writer, value.content)
        writer.name("_embedded")
        nullableVideoEmbeddedAdapter.toJson(writer, value.embed)
        writer.name("file")
        nullableFileAtIgnoreJsonAdapter.toJson(writer, value.file)
        writer.name("headline")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.headline)
        writer.name("idContent")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idContent)
        writer.name("idFile")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idFile)
        writer.name("idVideo")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idVideo)
        writer.name("idVideoThumbnail")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idVideoThumbnail)
        writer.name("lead")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.lead)
        writer.name("videoThumbnail")
        nullableFileAtIgnoreJsonAdapter.toJson(writer, value.videoThumbnail)
        writer.name("videoURL")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.videoURL)
        writer.endObject()
    }
}
