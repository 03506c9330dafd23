/*
 * Maps a PortfolioSectorOffer to and from a JSON object through Moshi, passing each property's
 * value to a child adapter chosen by the field's type. fromJson reads the keys in any order into
 * local variables. It records in the bit mask mask0 which constructor-backed lists and maps were
 * present. It then builds the object through a cached reflective constructor that fills the
 * missing values with their defaults. Afterwards it overwrites the remaining mutable properties
 * only where their keys appeared. toJson writes all sixteen keys in a fixed order, and a null
 * top-level value is rejected.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioSectorOfferJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioSectorOffer>() {
    /**
     * selectName returns a key's index in this list, so the position of each name must match its
     * branch in fromJson's when. For example, "italy-trends" is index 3 and fills valueChains. A
     * key not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "meta",
        "collaterals",
        "contacts",
        "italy-trends",
        "organisations",
        "sector-offer-components",
        "sector-offer",
        "sector-offering",
        "content",
        "excerpt",
        "featured_media",
        "id",
        "link",
        "status",
        "title",
        "type"
    )

    private val nullablePortfolioOfferMetaAdapter: JsonAdapter<PortfolioOfferMeta?> =
        moshi.adapter(
            PortfolioOfferMeta::class.java,
            emptySet(), "meta"
        )

    private val nullableListOfPortfolioCollateralGroupAdapter:
            JsonAdapter<List<PortfolioCollateralGroup?>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            PortfolioCollateralGroup::class.java
        ),
        emptySet(), "collaterals"
    )

    private val nullableListOfPortfolioContactAdapter:
            JsonAdapter<List<PortfolioContact?>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            PortfolioContact::class.java
        ),
        emptySet(), "contacts"
    )

    /**
     * Decodes the JSON object found under "italy-trends" into a map from string keys to
     * MarketUnitPortfolioTermValueChains, which is stored as valueChains.
     */
    private val nullableMapOfStringMarketUnitPortfolioTermValueChainsAdapter:
            JsonAdapter<Map<String, MarketUnitPortfolioTermValueChains?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                MarketUnitPortfolioTermValueChains::class.java
            ),
            emptySet(), "valueChains"
        )

    private val nullablePortfolioMarketUnitMatrixAdapter: JsonAdapter<PortfolioMarketUnitMatrix?> =
        moshi.adapter(
            PortfolioMarketUnitMatrix::class.java,
            emptySet(), "organisations"
        )

    /**
     * One adapter serves the "sector-offer-components", "sector-offer" and "sector-offering" keys,
     * since all three hold lists of PortfolioEntity.
     */
    private val nullableListOfPortfolioEntityAdapter:
            JsonAdapter<List<PortfolioEntity?>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            PortfolioEntity::class.java
        ),
        emptySet(), "sectorOfferComponents"
    )

    private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> = moshi.adapter(
        RenderedString::class.java,
        emptySet(), "content"
    )

    /**
     * Reads into a non-null Int type, so fromJson checks the result itself and turns a JSON null
     * under "featured_media" or "id" into an error.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "featuredMedia")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "link")

    /**
     * The capacity of 42 is the exact length of "GeneratedJsonAdapter(PortfolioSectorOffer)": 21 +
     * 20 + 1 characters.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("PortfolioSectorOffer").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<PortfolioSectorOffer>? = null

    override fun fromJson(reader: JsonReader): PortfolioSectorOffer {
        // Starts with every bit set, meaning "use the default" for every constructor parameter.
        // Each present key clears its parameter's bit, so the constructor keeps the value that was
        // read. For example, if only "contacts" and "organisations" arrive, bits 2 and 4 are
        // cleared and mask0 becomes 0xffffffeb.
        var mask0 = -1
        reader.beginObject()
        var meta: PortfolioOfferMeta? = null
        var collaterals:
                List<PortfolioCollateralGroup?>? = null
        var contacts:
                List<PortfolioContact?>? = null
        var valueChains:
                Map<String, MarketUnitPortfolioTermValueChains?>? = null
        var organisations: PortfolioMarketUnitMatrix? = null
        var sectorOfferComponents:
                List<PortfolioEntity?>? = null
        var sectorOffers:
                List<PortfolioEntity?>? = null
        var sectorOfferings:
                List<PortfolioEntity?>? = null
        var content: RenderedString? = null
        var excerpt: RenderedString? = null
        var featuredMedia: Int? = null
        var id: Int? = null
        var link: String? = null
        var status: String? = null
        var title: RenderedString? = null
        var type: String? = null
        // Track which non-constructor properties were present, even when their value is null
        var contentSet = false
        var excerptSet = false
        var linkSet = false
        var statusSet = false
        var titleSet = false
        var typeSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed with their whole value, including any nested
                    // objects or arrays, so the reader stays aligned for the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> meta = nullablePortfolioOfferMetaAdapter.fromJson(reader)
                1 -> {
                    collaterals = nullableListOfPortfolioCollateralGroupAdapter.fromJson(reader)
                    // 0xfffffffd clears bit 1, the second constructor parameter. The mask is
                    // cleared even when the JSON value is null, so an explicit null replaces the
                    // default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    contacts = nullableListOfPortfolioContactAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    valueChains = nullableMapOfStringMarketUnitPortfolioTermValueChainsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    organisations = nullablePortfolioMarketUnitMatrixAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    sectorOfferComponents = nullableListOfPortfolioEntityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    sectorOffers = nullableListOfPortfolioEntityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    sectorOfferings = nullableListOfPortfolioEntityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    content = nullableRenderedStringAdapter.fromJson(reader)
                    contentSet = true
                }
                9 -> {
                    excerpt = nullableRenderedStringAdapter.fromJson(reader)
                    excerptSet = true
                }
                10 -> {
                    featuredMedia = intAdapter.fromJson(reader)
                    // A JSON null under "featured_media" ends parsing with an error that names
                    // both the property and the JSON key. An absent key is allowed and leaves
                    // featuredMedia null here.
                    if (featuredMedia == null) {
                        throw Util.unexpectedNull(
                            "featuredMedia", "featured_media",
                            reader
                        )
                    }
                }
                11 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull(
                            "id", "id",
                            reader
                        )
                    }
                }
                12 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    linkSet = true
                }
                13 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    statusSet = true
                }
                14 -> {
                    title = nullableRenderedStringAdapter.fromJson(reader)
                    titleSet = true
                }
                15 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }

            }
        }
        // The object must be closed before the constructor is looked up and called. A malformed or
        // unterminated object therefore fails before any instance is built.
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<PortfolioSectorOffer> =
            this.constructorRef ?: PortfolioSectorOffer::class.java.getDeclaredConstructor(
                PortfolioOfferMeta::class.java, List::class.java,
                List::class.java, Map::class.java, PortfolioMarketUnitMatrix::class.java,
                List::class.java,
                List::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Passes the eight parsed values in declaration order, then mask0, then null for the
        // marker parameter. Any slot whose bit is still set is ignored in favour of the property's
        // default.
        return localConstructor.newInstance(
            meta,
            collaterals,
            contacts,
            valueChains,
            organisations,
            sectorOfferComponents,
            sectorOffers,
            sectorOfferings,
            mask0,
            null
        ).apply {
            // Each *Set flag separates an absent key, which keeps the value the constructor set,
            // from a key present with null, which overwrites that value with null.
            this.content = if (contentSet) content else this.content
            this.excerpt = if (excerptSet) excerpt else this.excerpt
            // featuredMedia and id have no flag, because a present null has already thrown. A null
            // here can only mean the key was absent, so the constructor's value is kept.
            this.featuredMedia = featuredMedia ?: this.featuredMedia
            this.id = id ?: this.id
            this.link = if (linkSet) link else this.link
            this.status = if (statusSet) status else this.status
            this.title = if (titleSet) title else this.title
            this.type = if (typeSet) type else this.type
        }
    }

    /**
     * Null input throws at once rather than writing a JSON null; wrapping the adapter with
     * nullSafe() allows null values.
     */
    override fun toJson(writer: JsonWriter, value: PortfolioSectorOffer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including ones whose value is null. The writer's serializeNulls
        // setting decides whether a null value and its name actually appear in the output.
        writer.beginObject()
        writer.name("meta")
        nullablePortfolioOfferMetaAdapter.toJson(writer, value.meta)
        writer.name("collaterals")
        nullableListOfPortfolioCollateralGroupAdapter.toJson(writer, value.collaterals)
        writer.name("contacts")
        nullableListOfPortfolioContactAdapter.toJson(writer, value.contacts)
        writer.name("italy-trends")
        nullableMapOfStringMarketUnitPortfolioTermValueChainsAdapter.toJson(writer, value.valueChains)
        writer.name("organisations")
        nullablePortfolioMarketUnitMatrixAdapter.toJson(writer, value.organisations)
        writer.name("sector-offer-components")
        nullableListOfPortfolioEntityAdapter.toJson(writer, value.sectorOfferComponents)
        writer.name("sector-offer")
        nullableListOfPortfolioEntityAdapter.toJson(writer, value.sectorOffers)
        writer.name("sector-offering")
        nullableListOfPortfolioEntityAdapter.toJson(writer, value.sectorOfferings)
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
