/*
 * Reads and writes SocialMediaMedia as a JSON object with mediaUrl and thumbnailUrl strings, both
 * through one shared nullable String adapter. During parsing, each key present clears a bit in a
 * mask, and a cached reflective constructor applies defaults for the keys that are absent.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused")
class SocialMediaMediaJsonAdapter(moshi: Moshi) : JsonAdapter<SocialMediaMedia>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("mediaUrl", "thumbnailUrl")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "mediaUrl")

    @Volatile
    private var constructorRef: Constructor<SocialMediaMedia>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SocialMediaMedia").append(')')
    }

    override fun fromJson(reader: JsonReader): SocialMediaMedia? {
        var mediaUrl: String? = null
        // Bit 0 stands for mediaUrl and bit 1 for thumbnailUrl; if only mediaUrl appears, the mask
        // ends as 0xfffffffe, so thumbnailUrl takes its default.
        var mask = -1
        var mapValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mediaUrl =
                            nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // mapValue holds the thumbnailUrl value and is passed as the constructor's
                    // second argument.
                    mapValue =
                            nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<SocialMediaMedia> =
                constructorRef ?: SocialMediaMedia::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
        return localConstructor.newInstance(
                mediaUrl,
                mapValue,
                mask,
                null
        )
    }

    /**
     * Null input throws instead of writing JSON null, so callers need a nullSafe wrapper for
     * nullable values.
     */
    override fun toJson(writer: JsonWriter, socialMediaMedia: SocialMediaMedia?) {
        if (socialMediaMedia == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mediaUrl")
        nullableStringAdapter.toJson(writer, socialMediaMedia.mediaUrl)
        writer.name("thumbnailUrl")
        nullableStringAdapter.toJson(writer, socialMediaMedia.thumbnailUrl)
        writer.endObject()
    }
}
