/*
 * Converts PortfolioOffer objects to and from JSON objects with Moshi, mapping sixteen JSON keys
 * onto its properties, some of them hyphenated or snake_case. Reading hands each value to a child
 * adapter built once in the constructor and collects the results in locals. It then builds the
 * object through a reflected constructor that takes a bitmask of which parameters were absent, and
 * assigns the remaining properties afterwards. Writing emits every key in a fixed order through
 * the same child adapters. The constructor reference is cached in a field that every read shares.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioOfferJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioOffer>() {
    /**
     * The index order here is the contract for selectName in fromJson: position 0 is meta and 15
     * is type. Inserting or reordering a name must shift the matching when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("meta",
        "components",
        "collaterals",
        "tagsSections",
        "fsport-taxonomy",
        "analyst-relations-taxonomy",
        "componentsList",
        "componentsTabs",
        "content",
        "excerpt",
        "featured_media",
        "id",
        "link",
        "status",
        "title",
        "type")

    private val nullablePortfolioOfferMetaAdapter: JsonAdapter<PortfolioOfferMeta?> =
            moshi.adapter(PortfolioOfferMeta::class.java, emptySet(), "meta")

    private val nullablePortfolioOfferComponentsAdapter: JsonAdapter<PortfolioOfferComponents?> =
        moshi.adapter(PortfolioOfferComponents::class.java, emptySet(),
            "components")

    private val nullableListOfPortfolioCollateralGroupAdapter:
            JsonAdapter<List<PortfolioCollateralGroup>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            PortfolioCollateralGroup::class.java), emptySet(), "collaterals")

    private val nullableListOfPortfolioTermAdapter:
            JsonAdapter<List<PortfolioTerm>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        PortfolioTerm::class.java), emptySet(), "tagsSections")

    /**
     * Shared by the fsport-taxonomy and analyst-relations-taxonomy keys. The last argument only
     * labels the property in error messages.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
        Int::class.javaObjectType), emptySet(), "tagsIdList")

    private val nullableListOfPortfolioOfferComponentAdapter:
            JsonAdapter<List<PortfolioOfferComponent>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            PortfolioOfferComponent::class.java), emptySet(), "componentsList")

    private val nullableListOfPortfolioOfferComponentsTabsAdapter:
            JsonAdapter<List<PortfolioOfferComponentsTabs>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
        PortfolioOfferComponentsTabs::class.java), emptySet(), "componentsTabs")

    private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> =
        moshi.adapter(RenderedString::class.java, emptySet(), "content")

    /**
     * Non-null Int adapter, so a JSON null for featured_media or id makes fromJson throw instead
     * of storing null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "featuredMedia")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "link")

    @Volatile
    private var constructorRef: Constructor<PortfolioOffer>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PortfolioOffer)"

    override fun fromJson(reader: JsonReader): PortfolioOffer {
        reader.beginObject()
        // Each cleared bit marks a constructor parameter read from JSON; set bits take the default.
        var mask0 = -1
        // These constructor arguments stay null when their key is absent. Whether a default
        // replaces them is decided by the mask, not by this null.
        var meta: PortfolioOfferMeta? = null
        var components: PortfolioOfferComponents? = null
        var collaterals: List<PortfolioCollateralGroup>? = null
        var tagsSections: List<PortfolioTerm>? = null
        var fstaxonomy: List<Int>? = null
        var analystRelationsTaxonomy: List<Int>? = null
        var componentsList: List<PortfolioOfferComponent>? = null
        var componentsTabs: List<PortfolioOfferComponentsTabs>? = null
        var content: RenderedString? = null
        // The *Set flags tell an explicit JSON null apart from a missing key. Null overwrites a
        // property's default only when the key was actually sent.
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
        while (reader.hasNext()) {
            // Unknown names give -1. A repeated key is read again, and the later value wins.
            when (reader.selectName(options)) {
                0 -> meta = nullablePortfolioOfferMetaAdapter.fromJson(reader)
                1 -> {
                    components = nullablePortfolioOfferComponentsAdapter.fromJson(reader)
                    // Clearing bit 1 marks the second constructor parameter as supplied. For
                    // example, if only components and collaterals arrive, mask0 becomes -1 and ~2
                    // and ~4, which is 0xfffffff9 or -7. Every other parameter that has a default
                    // then keeps it.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    collaterals = nullableListOfPortfolioCollateralGroupAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    tagsSections = nullableListOfPortfolioTermAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    fstaxonomy = nullableListOfIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    analystRelationsTaxonomy = nullableListOfIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    componentsList = nullableListOfPortfolioOfferComponentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    componentsTabs =
                        nullableListOfPortfolioOfferComponentsTabsAdapter.fromJson(reader)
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
                // Util.unexpectedNull builds a JsonDataException that names both the Kotlin
                // property and the JSON key.
                10 -> featuredMedia = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "featuredMedia",
                        "featured_media",
                        reader)
                11 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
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
                -1 -> {
                    // Both the name and its value must be consumed so the reader sits at the next
                    // key or the closing brace.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Synthetic defaults constructor: the mask selects which parameters use their default values.
        val localConstructorRef: Constructor<PortfolioOffer>? = this.constructorRef
                        ?: PortfolioOffer::class.java.getDeclaredConstructor(
                PortfolioOfferMeta::class.java,
                PortfolioOfferComponents::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and mask0 tells the constructor which of
        // the eight arguments to replace with defaults. The property assignments below run only
        // after construction.
        val result = localConstructorRef!!.newInstance(meta, components, collaterals, tagsSections,
            fstaxonomy, analystRelationsTaxonomy, componentsList, componentsTabs, mask0, null)
        result.content = if (contentSet) content else result.content
        result.excerpt = if (excerptSet) excerpt else result.excerpt
        // featuredMedia and id can be null here only when their keys were absent, because nulls
        // throw while reading. The elvis operator then keeps the constructed value.
        result.featuredMedia = featuredMedia ?: result.featuredMedia
        result.id = id ?: result.id
        result.link = if (linkSet) link else result.link
        result.status = if (statusSet) status else result.status
        result.title = if (titleSet) title else result.title
        result.type = if (typeSet) type else result.type
        return result
    }

    /**
     * Writes all sixteen keys in the same order as the options list. Null values go through the
     * nullable adapters, and whether they appear as null or are dropped depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: PortfolioOffer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("meta")
        nullablePortfolioOfferMetaAdapter.toJson(writer, value.meta)
        writer.name("components")
        nullablePortfolioOfferComponentsAdapter.toJson(writer, value.components)
        writer.name("collaterals")
        nullableListOfPortfolioCollateralGroupAdapter.toJson(writer, value.collaterals)
        writer.name("tagsSections")
        nullableListOfPortfolioTermAdapter.toJson(writer, value.tagsSections)
        writer.name("fsport-taxonomy")
        // The fsport-taxonomy key is written from tagsIdList, while fromJson passes this key's
        // value as the fifth constructor argument.
        nullableListOfIntAdapter.toJson(writer, value.tagsIdList)
        writer.name("analyst-relations-taxonomy")
        nullableListOfIntAdapter.toJson(writer, value.analystRelationsTaxonomy)
        writer.name("componentsList")
        nullableListOfPortfolioOfferComponentAdapter.toJson(writer, value.componentsList)
        writer.name("componentsTabs")
        nullableListOfPortfolioOfferComponentsTabsAdapter.toJson(writer, value.componentsTabs)
        writer.name("content")
        nullableRenderedStringAdapter.toJson(writer, value.content)
        writer.name("excerpt")
        nullableRenderedStringAdapter.toJson(writer, value.excerpt)
        writer.name("featured_media")
        // Uses the snake_case key featured_media, which fromJson reads back at index 10.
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
