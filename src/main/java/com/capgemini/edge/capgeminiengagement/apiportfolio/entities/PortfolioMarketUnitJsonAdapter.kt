/*
 * Reads and writes a PortfolioMarketUnit as a JSON object with fifteen known keys, handing each
 * value to a Moshi adapter for its type. fromJson collects values into locals and records, in an
 * Int bitmask, which constructor parameters were seen. It then builds the object through a
 * constructor that accepts that mask. Finally it assigns the eight remaining properties only where
 * the JSON supplied them. The constructor is looked up once and cached in constructorRef, and
 * toJson writes every key in the same order as the options list.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioMarketUnitJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PortfolioMarketUnit>() {
    /**
     * selectName returns the index of a matched name in this list, so this order must match the
     * numbered branches in fromJson; note that the JSON key featured_media feeds the featuredMedia
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("meta", "collaterals",
            "contacts", "valueChains", "organisations", "sectorOfferComponents", "sectorOffers",
            "content", "excerpt", "featured_media", "id", "link", "status", "title", "type")

    private val nullablePortfolioMarketUnitMetaAdapter:
            JsonAdapter<PortfolioMarketUnitMeta?> =
            moshi.adapter(PortfolioMarketUnitMeta::class.java, emptySet(),
                    "meta")

    private val nullableListOfPortfolioCollateralGroupAdapter: JsonAdapter<List<PortfolioCollateralGroup>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    PortfolioCollateralGroup::class.java), emptySet(), "collaterals")

    private val nullableListOfPortfolioContactAdapter:
            JsonAdapter<List<PortfolioContact>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    PortfolioContact::class.java), emptySet(), "contacts")

    private val nullableMapOfStringMarketUnitPortfolioTermValueChainsAdapter:
            JsonAdapter<Map<String, MarketUnitPortfolioTermValueChains>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    MarketUnitPortfolioTermValueChains::class.java), emptySet(),
                    "valueChains")

    private val nullablePortfolioMarketUnitMatrixAdapter:
            JsonAdapter<PortfolioMarketUnitMatrix?> =
            moshi.adapter(PortfolioMarketUnitMatrix::class.java, emptySet(),
                    "organisations")

    /**
     * Shared by sectorOfferComponents and sectorOffers, since both hold lists of PortfolioEntity.
     */
    private val nullableListOfPortfolioEntityAdapter: JsonAdapter<List<PortfolioEntity>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioEntity::class.java),
                    emptySet(), "sectorOfferComponents")

    /**
     * Shared by content, excerpt and title.
     */
    private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> =
            moshi.adapter(RenderedString::class.java, emptySet(), "content")

    /**
     * Shared by featured_media and id; both are non-null Ints, so fromJson throws on a JSON null
     * instead of storing it.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "featuredMedia")

    /**
     * Shared by link, status and type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "link")

    @Volatile
    @Suppress("UNCHECKED_CAST")
    private var constructorRef: Constructor<PortfolioMarketUnit>? = null

    override fun toString(): String {
        // Capacity 41 is the exact length of the result: 21 characters of prefix, 19 for the class
        // name and 1 for the closing parenthesis.
        val sb: StringBuilder = StringBuilder(41)
        sb.append("GeneratedJsonAdapter(").append("PortfolioMarketUnit").append(')')
        return sb.toString()
    }

    /**
     * beginObject throws if the next token is not the start of an object, so a top-level JSON null
     * or array fails here.
     */
    override fun fromJson(reader: JsonReader): PortfolioMarketUnit? {
        reader.beginObject()
        var meta: PortfolioMarketUnitMeta? = null
        var collaterals: List<PortfolioCollateralGroup>? = null
        var contacts: List<PortfolioContact>? = null
        var valueChains: Map<String, MarketUnitPortfolioTermValueChains>? = null
        var organisations: PortfolioMarketUnitMatrix? = null
        var sectorOfferComponents: List<PortfolioEntity>? = null
        var sectorOffers: List<PortfolioEntity>? = null
        // Locals stay null when a key is absent; for the nullable properties, a separate Set flag
        // tells an explicit JSON null apart from a missing key.
        var content: RenderedString? = null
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
        // A cleared bit marks a constructor parameter read from JSON; set bits take the default value
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their whole value, nested objects
                    // included, so extra fields in the input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> meta = nullablePortfolioMarketUnitMetaAdapter.fromJson(reader)
                1 -> {
                    collaterals = nullableListOfPortfolioCollateralGroupAdapter.fromJson(reader)
                    // Clears bit 1, matching the second constructor parameter; each branch clears
                    // the bit at its parameter's position, so a body holding only contacts and
                    // sectorOffers leaves mask0 at 0xffffffbb.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    contacts = nullableListOfPortfolioContactAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    valueChains =
                        nullableMapOfStringMarketUnitPortfolioTermValueChainsAdapter.fromJson(reader)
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
                    content = nullableRenderedStringAdapter.fromJson(reader)
                    contentSet = true
                }
                8 -> {
                    excerpt = nullableRenderedStringAdapter.fromJson(reader)
                    excerptSet = true
                }
                9 -> {
                    // A JSON null throws with both the property and the JSON name; as a result, a
                    // null local after the loop can only mean the key was absent.
                    featuredMedia = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("featuredMedia", "featured_media", reader)
                }
                10 -> id = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("id", "id", reader)
                11 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    linkSet = true
                }
                12 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    statusSet = true
                }
                13 -> {
                    title = nullableRenderedStringAdapter.fromJson(reader)
                    titleSet = true
                }
                14 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
            }
        }
        reader.endObject()
        // The parameter types must match PortfolioMarketUnit's declared constructor exactly, with
        // a primitive int for the mask and the marker class last; otherwise getDeclaredConstructor
        // throws NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<PortfolioMarketUnit> =
            this.constructorRef ?:
            PortfolioMarketUnit::class.java.getDeclaredConstructor(PortfolioMarketUnitMeta::class.java,
                List::class.java, List::class.java, Map::class.java,
                PortfolioMarketUnitMatrix::class.java, List::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
        }
        // Passes null for the marker argument; parameters whose mask bit is still set receive
        // their declared defaults rather than the passed value.
        val result = localConstructor.newInstance(meta, collaterals,
            contacts, valueChains, organisations, sectorOfferComponents, sectorOffers, mask0, null)
        // An explicit JSON null overwrites the value the constructor assigned, while an absent key
        // keeps it.
        result.content = if (contentSet) content else result.content
        result.excerpt = if (excerptSet) excerpt else result.excerpt
        // Here null means the key was absent, since the reading branches reject a JSON null for
        // these Ints.
        result.featuredMedia = featuredMedia ?: result.featuredMedia
        result.id = id ?: result.id
        result.link = if (linkSet) link else result.link
        result.status = if (statusSet) status else result.status
        result.title = if (titleSet) title else result.title
        result.type = if (typeSet) type else result.type
        return result
    }

    override fun toJson(writer: JsonWriter, value: PortfolioMarketUnit?) {
        // A non-null value is required; callers that must handle null wrap this adapter with
        // nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All fifteen keys are written in the options order, whatever the property values.
        writer.name("meta")
        nullablePortfolioMarketUnitMetaAdapter.toJson(writer, value.meta)
        writer.name("collaterals")
        nullableListOfPortfolioCollateralGroupAdapter.toJson(writer, value.collaterals)
        writer.name("contacts")
        nullableListOfPortfolioContactAdapter.toJson(writer, value.contacts)
        writer.name("valueChains")
        nullableMapOfStringMarketUnitPortfolioTermValueChainsAdapter.toJson(writer, value.valueChains)
        writer.name("organisations")
        nullablePortfolioMarketUnitMatrixAdapter.toJson(writer, value.organisations)
        writer.name("sectorOfferComponents")
        nullableListOfPortfolioEntityAdapter.toJson(writer, value.sectorOfferComponents)
        writer.name("sectorOffers")
        nullableListOfPortfolioEntityAdapter.toJson(writer, value.sectorOffers)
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
