/*
 * Converts PortfolioCollateral to and from a JSON object with nine known keys. fromJson reads the
 * keys in any order and notes which ones were present. It builds the object by passing only meta
 * to the constructor, then assigns the other properties, keeping each default whose key was
 * missing. toJson writes all nine keys in a fixed order. Nested meta and RenderedString values go
 * through adapters taken from the Moshi instance given at construction, and every fromJson call
 * shares one cached constructor.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioCollateralJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioCollateral>() {

    /**
     * selectName returns the position of the matched key in this list, so the when branches in
     * fromJson rely on this order; reordering the keys means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("meta", "content",
        "excerpt", "featured_media", "id", "link", "status", "title", "type")

    private val nullablePortfolioCollateralMetaAdapter: JsonAdapter<PortfolioCollateralMeta?> =
        moshi.adapter<PortfolioCollateralMeta?>(PortfolioCollateralMeta::class.java,
            emptySet(), "meta")

    /**
     * One adapter serves content, excerpt and title, since all three are RenderedString values.
     */
    private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> =
        moshi.adapter<RenderedString?>(RenderedString::class.java, emptySet(), "content")

    /**
     * This Int adapter is non-null: a JSON null for featured_media or id makes fromJson throw
     * through Util.unexpectedNull rather than store null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "featuredMedia")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "link")

    /**
     * The constructor is looked up on the first fromJson call; concurrent first calls may each do
     * the lookup and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PortfolioCollateral>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PortfolioCollateral").append(')') }

    override fun fromJson(reader: JsonReader): PortfolioCollateral {
        var meta: PortfolioCollateralMeta? = null
        var content: RenderedString? = null
        // The Set flags tell an absent key apart from an explicit JSON null, because both leave
        // the local at null.
        var contentSet = false
        var excerpt: RenderedString? = null
        var excerptSet = false
        var featuredMedia: Int? = null
        var id: Int? = null
        var link: String? = null
        var linkSet = false
        var status: String? = null
        var statusSet = false
        var title: RenderedString? = null
        var titleSet = false
        var type: String? = null
        var typeSet = false
        // With every bit set, each defaulted constructor parameter uses its default; reading meta
        // clears bit 0, so -1 becomes 0xfffffffe and meta is taken from JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated known key overwrites the value read earlier.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored, so extra fields in the payload do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    meta = this.nullablePortfolioCollateralMetaAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    content = this.nullableRenderedStringAdapter.fromJson(reader)
                    contentSet = true
                }
                2 -> {
                    excerpt = this.nullableRenderedStringAdapter.fromJson(reader)
                    excerptSet = true
                }
                3 -> {
                    featuredMedia = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "featuredMedia", "featured_media", reader)
                }
                4 -> {
                    id = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader)
                }
                5 -> {
                    link = this.nullableStringAdapter.fromJson(reader)
                    linkSet = true
                }
                6 -> {
                    status = this.nullableStringAdapter.fromJson(reader)
                    statusSet = true
                }
                7 -> {
                    title = this.nullableRenderedStringAdapter.fromJson(reader)
                    titleSet = true
                }
                8 -> {
                    type = this.nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Kotlin's default-arguments constructor takes the parameters, an Int bit mask and a
            // marker; a set mask bit makes that parameter take its declared default.
            localConstructor = PortfolioCollateral::class.java.getDeclaredConstructor(
                PortfolioCollateralMeta::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        val result = localConstructor!!.newInstance(
            meta,
            mask0,
            null
        )
        // Body properties keep their defaults unless their key was present in the JSON
        result.content = if (contentSet) content else result.content
        result.excerpt = if (excerptSet) excerpt else result.excerpt
        // featuredMedia and id need no flag: a present key can never leave them null, so null here
        // means the key was absent and the default stays.
        result.featuredMedia = featuredMedia ?: result.featuredMedia
        result.id = id ?: result.id
        result.link = if (linkSet) link else result.link
        result.status = if (statusSet) status else result.status
        result.title = if (titleSet) title else result.title
        result.type = if (typeSet) type else result.type
        return result
    }

    override fun toJson(writer: JsonWriter, value: PortfolioCollateral?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its property is null; whether nulls appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("meta")
        this.nullablePortfolioCollateralMetaAdapter.toJson(writer, value.meta)
        writer.name("content")
        this.nullableRenderedStringAdapter.toJson(writer, value.content)
        writer.name("excerpt")
        this.nullableRenderedStringAdapter.toJson(writer, value.excerpt)
        writer.name("featured_media")
        this.intAdapter.toJson(writer, value.featuredMedia)
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("link")
        this.nullableStringAdapter.toJson(writer, value.link)
        writer.name("status")
        this.nullableStringAdapter.toJson(writer, value.status)
        writer.name("title")
        this.nullableRenderedStringAdapter.toJson(writer, value.title)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
