/*
 * Converts SocialMediaPost objects to and from JSON with Moshi, mapping the item property to the
 * "_embedded" key. fromJson walks the object's keys through a fixed Options table and keeps each
 * value in a local. It also records in a bit mask which optional fields were present. It then
 * builds the object through a reflected default-argument constructor that is looked up once and
 * cached. toJson writes all seven keys in a fixed order using the same three delegate adapters.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [SocialMediaPost].
 */
class SocialMediaPostJsonAdapter(moshi: Moshi) : JsonAdapter<SocialMediaPost>() {
    @Volatile
    private var constructorRef: Constructor<SocialMediaPost>? = null

    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for "id"
     * through 6 for "instagramShared", and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "_embedded",
            "twitterShared", "fbShared", "linkedinShared", "instagramShared")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")
    private val nullableSocialMediaItemAdapter:
            JsonAdapter<SocialMediaItem?> =
            moshi.adapter<SocialMediaItem?>(SocialMediaItem::class.java,
                    emptySet(), "item")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "twitterShared")

    override fun fromJson(reader: JsonReader): SocialMediaPost {
        var id: String? = null
        var type: String? = null
        var item: SocialMediaItem? = null
        var twitterShared: Boolean = false
        var fbShared: Boolean = false
        var linkedinShared: Boolean = false
        var instagramShared: Boolean = false
        // All bits start set, and each optional field that is read clears its own bit: item is bit
        // 2, twitterShared bit 3, up to instagramShared at bit 6. A bit still set tells the
        // constructor to use that parameter's default. For JSON with only fbShared, mask0 is -1
        // and 0xffffffef, so only bit 4 is clear.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // id and type get no mask bit: a JSON null throws here, and an absent key
                    // throws at construction below.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                2 -> {
                    item = nullableSocialMediaItemAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // replaces any default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    val twitterSharedNotNull: Boolean? = booleanAdapter.fromJson(reader)
                    if (twitterSharedNotNull == null) {
                        throw Util.unexpectedNull("twitterShared", "twitterShared", reader)
                    }
                    twitterShared = twitterSharedNotNull
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    val fbSharedNotNull: Boolean? = booleanAdapter.fromJson(reader)
                    if (fbSharedNotNull == null) {
                        throw Util.unexpectedNull("fbShared", "fbShared", reader)
                    }
                    fbShared = fbSharedNotNull
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    val linkedinSharedNotNull: Boolean? = booleanAdapter.fromJson(reader)
                    if (linkedinSharedNotNull == null) {
                        throw Util.unexpectedNull("linkedinShared", "linkedinShared", reader)
                    }
                    linkedinShared = linkedinSharedNotNull
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    val instagramSharedNotNull: Boolean? = booleanAdapter.fromJson(reader)
                    if (instagramSharedNotNull == null) {
                        throw Util.unexpectedNull("instagramShared", "instagramShared", reader)
                    }
                    instagramShared = instagramSharedNotNull
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Kotlin's synthetic constructor takes the seven fields, the mask and a marker parameter.
        // It is looked up by reflection only while the cache is empty.
        val localConstructor: Constructor<SocialMediaPost> = this.constructorRef
                ?: SocialMediaPost::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, SocialMediaItem::class.java, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // id and type are checked before newInstance, so a missing key raises a JsonDataException
        // naming it. The final null fills the marker slot.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id",
                reader),
                type ?: throw Util.missingProperty("type", "type", reader), item,
                twitterShared, fbShared, linkedinShared, instagramShared, mask0, null)
    }

    /**
     * A null value is rejected rather than written as JSON null. Every key, "_embedded" included,
     * is written on each call.
     */
    override fun toJson(writer: JsonWriter, value: SocialMediaPost?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("_embedded")
        nullableSocialMediaItemAdapter.toJson(writer, value.item)
        writer.name("twitterShared")
        booleanAdapter.toJson(writer, value.twitterShared)
        writer.name("fbShared")
        booleanAdapter.toJson(writer, value.fbShared)
        writer.name("linkedinShared")
        booleanAdapter.toJson(writer, value.linkedinShared)
        writer.name("instagramShared")
        booleanAdapter.toJson(writer, value.instagramShared)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SocialMediaPost)"
}
