/*
 * Converts SocialMediaItem objects to and from JSON objects keyed PostTwitter, PostFacebook,
 * PostInstagram, PostLinkedin and Medias, handing each value to an adapter obtained from the Moshi
 * instance passed in. fromJson reads keys in any order into locals and records which keys appeared
 * in a bit mask. It then builds the item through a reflectively found constructor that takes that
 * mask, and caches the constructor after the first lookup. toJson writes the same five keys in a
 * fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NullableBooleanElvis", "DEPRECATION", "unused")
class SocialMediaItemJsonAdapter(moshi: Moshi) : JsonAdapter<SocialMediaItem>() {

    /**
     * Positions in this list are the indexes selectName returns in fromJson, so reordering it
     * without changing the when branches would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("PostTwitter", "PostFacebook",
            "PostInstagram", "PostLinkedin", "Medias")

    private val nullablePostTwitterAdapter: JsonAdapter<PostTwitter?> =
            moshi.adapter(PostTwitter::class.java, emptySet(), "postTwitter")

    private val nullablePostFacebookAdapter: JsonAdapter<PostFacebook?> =
            moshi.adapter(PostFacebook::class.java, emptySet(), "postFacebook")

    private val nullablePostInstagramAdapter: JsonAdapter<PostInstagram?> =
            moshi.adapter(PostInstagram::class.java, emptySet(), "postInstagram")

    private val nullablePostLinkedInAdapter: JsonAdapter<PostLinkedIn?> =
            moshi.adapter(PostLinkedIn::class.java, emptySet(), "postLinkedIn")

    /**
     * The type is given as a parameterized List type so Moshi can choose an element adapter for
     * SocialMediaMedia.
     */
    private val nullableListOfSocialMediaMediaAdapter: JsonAdapter<List<SocialMediaMedia>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SocialMediaMedia::class.java),
                    emptySet(), "medias")

    /**
     * Filled on the first fromJson call and reused afterwards; volatile so other threads see the
     * stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SocialMediaItem>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SocialMediaItem").append(')')
    }

    override fun fromJson(reader: JsonReader): SocialMediaItem? {
        var postTwitter: PostTwitter? = null
        var postFacebook: PostFacebook? = null
        var postInstagram: PostInstagram? = null
        var postLinkedIn: PostLinkedIn? = null
        var medias: List<SocialMediaMedia>? = null
        // Every bit starts set, and each key found clears its own bit (bit 0 for PostTwitter up to
        // bit 4 for Medias), so a bit still set tells the constructor to use that parameter's
        // default. With only PostFacebook and Medias present, the mask goes from -1 to 0xfffffffd
        // to 0xffffffed.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Names must match the options exactly, so a key in different letter case returns -1
            // and is skipped. A repeated key is read again, and its later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    postTwitter =
                            nullablePostTwitterAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    postFacebook =
                            nullablePostFacebookAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    postInstagram =
                            nullablePostInstagramAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    postLinkedIn =
                            nullablePostLinkedInAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    medias = nullableListOfSocialMediaMediaAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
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
        val localConstructor: Constructor<SocialMediaItem> =
                constructorRef ?: SocialMediaItem::class.java.getDeclaredConstructor(
                        PostTwitter::class.java,
                        PostFacebook::class.java,
                        PostInstagram::class.java,
                        PostLinkedIn::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorRef = it
                }
        // The trailing null fills the marker parameter. The mask decides which of the five values
        // the constructor replaces with defaults, so an explicit JSON null still counts as present
        // and is passed as null.
        return localConstructor.newInstance(
                postTwitter,
                postFacebook,
                postInstagram,
                postLinkedIn,
                medias,
                mask,
                null
        )
    }

    /**
     * A null item throws instead of writing JSON null. Each name is written and its value handed
     * to its adapter even when that value is null.
     */
    override fun toJson(writer: JsonWriter, socialMediaItem: SocialMediaItem?) {
        if (socialMediaItem == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("PostTwitter")
        nullablePostTwitterAdapter.toJson(writer, socialMediaItem.postTwitter)
        writer.name("PostFacebook")
        nullablePostFacebookAdapter.toJson(writer, socialMediaItem.postFacebook)
        writer.name("PostInstagram")
        nullablePostInstagramAdapter.toJson(writer, socialMediaItem.postInstagram)
        writer.name("PostLinkedin")
        nullablePostLinkedInAdapter.toJson(writer, socialMediaItem.postLinkedIn)
        writer.name("Medias")
        nullableListOfSocialMediaMediaAdapter.toJson(writer, socialMediaItem.medias)
        writer.endObject()
    }
}
