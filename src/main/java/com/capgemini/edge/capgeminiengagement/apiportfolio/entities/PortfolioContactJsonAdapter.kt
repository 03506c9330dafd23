/*
 * Converts PortfolioContact objects to and from JSON with Moshi, delegating the nested meta,
 * rendered-string, int and string values to adapters obtained from the Moshi instance passed in.
 * fromJson walks the object once, keeps each recognised key in a local and skips the rest. It then
 * builds the object reflectively through the Kotlin default-arguments constructor and overwrites
 * only the properties that appeared in the input. toJson writes the same nine keys in a fixed
 * order. The constructor is looked up on the first decode and cached in a volatile field that
 * later calls share.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioContactJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioContact>() {
    /**
     * selectName returns a key's position in this list, so the order here must line up with the
     * branch numbers in fromJson. Keys are the JSON names, so featured_media matches and
     * featuredMedia does not.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("meta", "content", "excerpt", "featured_media", "id", "link", "status", "title", "type")

    private val nullablePortfolioContactMetaAdapter: JsonAdapter<PortfolioContactMeta?> =
        moshi.adapter(PortfolioContactMeta::class.java, emptySet(), "meta")

    private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> =
        moshi.adapter(RenderedString::class.java, emptySet(), "content")

    /**
     * Non-null primitive adapter. The null checks in fromJson turn a null result into a
     * JsonDataException that names both the property and its JSON key.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "featuredMedia")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "link")

    @Volatile
    private var constructorRef: Constructor<PortfolioContact>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(PortfolioContact)"
    }

    override fun fromJson(reader: JsonReader): PortfolioContact {
        // Bit 0 is cleared once "meta" is read; the defaults constructor uses the mask
        var mask0 = -1
        // Each flag records that its key was present, even with a JSON null. The copy step after
        // construction assigns the local only when its flag is set.
        var contentSet = false
        var excerptSet = false
        var linkSet = false
        var statusSet = false
        var titleSet = false
        var typeSet = false
        reader.beginObject()
        var meta: PortfolioContactMeta? = null
        var content: RenderedString? = null
        var excerpt: RenderedString? = null
        // The two Int properties use nullable locals instead of flags: null means the key never
        // appeared, because a JSON null throws in its branch.
        var featuredMedia: Int? = null
        var id: Int? = null
        var link: String? = null
        var status: String? = null
        var title: RenderedString? = null
        var type: String? = null
        // Loops until the object's closing brace. A key that appears twice keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    meta = nullablePortfolioContactMetaAdapter.fromJson(reader)
                    // Worked example: -1 and -2 = -2, so every bit except bit 0 stays set and only
                    // meta is taken from its argument.
                    mask0 = mask0 and -2
                }
                1 -> {
                    content = nullableRenderedStringAdapter.fromJson(reader)
                    contentSet = true
                }
                2 -> {
                    excerpt = nullableRenderedStringAdapter.fromJson(reader)
                    excerptSet = true
                }
                3 -> {
                    // {"featured_media": null} ends decoding here with a JsonDataException, while
                    // {"featured_media": 12} stores 12.
                    val parsed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "featuredMedia", "featured_media", reader
                    )
                    featuredMedia = parsed
                }
                4 -> {
                    val parsed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                    id = parsed
                }
                5 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    linkSet = true
                }
                6 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    statusSet = true
                }
                7 -> {
                    title = nullableRenderedStringAdapter.fromJson(reader)
                    titleSet = true
                }
                8 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
            }
        }
        reader.endObject()
        // Finds the default-arguments constructor, which takes meta, a PortfolioMedia, the Int
        // mask and the marker type. If that constructor does not exist, the lookup throws
        // NoSuchMethodException.
        val localConstructor = constructorRef ?: PortfolioContact::class.java.getDeclaredConstructor(
            PortfolioContactMeta::class.java,
            PortfolioMedia::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }
        // mask0 only ever has bit 0 cleared, so bit 1 stays set and the null passed for
        // PortfolioMedia gives way to that parameter's default. The last null fills the marker
        // slot.
        val result = localConstructor.newInstance(
            meta, null, mask0, null
        )
        // Properties missing from the JSON keep the values set by the constructor
        result.content = if (contentSet) content else result.content
        result.excerpt = if (excerptSet) excerpt else result.excerpt
        // Example: input {"id": 3} sets id to 3, while featuredMedia stays null here and keeps the
        // constructed value.
        result.featuredMedia = featuredMedia ?: result.featuredMedia
        result.id = id ?: result.id
        result.link = if (linkSet) link else result.link
        result.status = if (statusSet) status else result.status
        result.title = if (titleSet) title else result.title
        result.type = if (typeSet) type else result.type
        return result
    }

    override fun toJson(writer: JsonWriter, value: PortfolioContact?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each of the nine values is handed to its adapter in the options order, whether or not it
        // is null.
        writer.beginObject()
        writer.name("meta")
        nullablePortfolioContactMetaAdapter.toJson(writer, value.meta)
        writer.name("content")
        nullableRenderedStringAdapter.toJson(writer, value.content)
        writer.name("excerpt")
        nullableRenderedStringAdapter.toJson(writer, value.excerpt)
        writer.name("featured_media")
        intAdapter.toJson(writer, value.featuredMedia)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("title")
        nullableRenderedStringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
