/*
 * Maps PortfolioTerm to and from a JSON object with sixteen snake_case keys. fromJson accepts the
 * keys in any order, decodes each with one of five shared delegate adapters, and clears one bit of
 * an int mask for each key it sees. It then calls the class's defaults constructor, looked up by
 * reflection once and cached, so absent keys take the declared defaults. For each property, the
 * option index, the mask bit and the constructor argument position all follow its place in the
 * class declaration. toJson writes all sixteen keys back in that order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioTermJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioTerm>() {
    /**
     * A key's index here is both its case number in fromJson and the exponent of its mask bit. For
     * example, "id" at index 15 clears 2^15 = 32768.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("term_id",
            "name", "slug", "term_group", "term_taxonomy_id", "description",
            "parent", "count", "order", "parent_tag_name", "child_terms",
            "has_offers", "offers", "files", "collaterals", "id")

    /**
     * Int::class.javaObjectType requests the boxed Integer adapter, which lets JSON null through.
     * This one instance serves all eight Int properties; the "termId" argument is only a label.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "termId")

    /**
     * Shared by the five String properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The values are PortfolioTerm, so Moshi supplies this same kind of adapter for them, and
     * nested child_terms objects are decoded recursively to any depth.
     */
    @JvmSuppressWildcards
    private val nullableMapOfStringPortfolioTermAdapter:
            JsonAdapter<Map<String, PortfolioTerm?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, PortfolioTerm::class.java),
                    emptySet(), "childTerms")

    @JvmSuppressWildcards
    private val nullableListOfPortfolioOfferShortAdapter:
            JsonAdapter<List<PortfolioOfferShort?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioOfferShort::class.java),
                    emptySet(), "offers")

    @JvmSuppressWildcards
    private val nullableListOfPortfolioCollateralAdapter:
            JsonAdapter<List<PortfolioCollateral?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioCollateral::class.java),
                    emptySet(), "collaterals")

    /**
     * Filled on the first fromJson call and reused afterwards. Concurrent first calls may each
     * look it up and store one.
     */
    @Volatile
    private var constructorRef: Constructor<PortfolioTerm>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(PortfolioTerm)"
    }

    /**
     * Every declared default is null, so an absent key and an explicit JSON null produce the same
     * property value, but only the second clears its mask bit.
     */
    override fun fromJson(reader: JsonReader): PortfolioTerm {
        var termId: Int? = null
        var name: String? = null
        var slug: String? = null
        var termGroup: Int? = null
        var termTaxonomyId: Int? = null
        var description: String? = null
        var parent: Int? = null
        var count: Int? = null
        var order: String? = null
        var parentTagName: String? = null
        var childTerms: Map<String, PortfolioTerm?>? = null
        var hasOffers: Int? = null
        var offers: List<PortfolioOfferShort?>? = null
        var files: Int? = null
        var collaterals: List<PortfolioCollateral?>? = null
        var id: Int? = null
        reader.beginObject()
        // A cleared bit tells the default-args constructor that the value was read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Each branch pairs a value with bit 2^n for its index n. A repeated key
                    // overwrites the earlier value and clears the same bit again.
                    termId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    slug = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    termGroup = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    termTaxonomyId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    parent = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    order = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    parentTagName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    childTerms = nullableMapOfStringPortfolioTermAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    hasOffers = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    offers = nullableListOfPortfolioOfferShortAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    files = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    collaterals = nullableListOfPortfolioCollateralAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }
                -1 -> {
                    // Unknown names are not consumed by selectName, so the name and its value are
                    // both skipped to keep the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The types must be the sixteen property types in declaration order, with boxed Integer
        // for Int?, followed by primitive int for the mask and then the marker type. Adding or
        // reordering a property means changing this list, options, the when branches and the
        // newInstance arguments together.
        val localConstructor: Constructor<PortfolioTerm> = this.constructorRef
                ?: PortfolioTerm::class.java.getDeclaredConstructor(Integer::class.java, String::class.java,
                        String::class.java, Integer::class.java, Integer::class.java,
                        String::class.java, Integer::class.java, Integer::class.java,
                        String::class.java, String::class.java, Map::class.java,
                        Integer::class.java, List::class.java, Integer::class.java,
                        List::class.java, Integer::class.java, Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
        // The trailing null fills the marker slot. Every property goes through the constructor, so
        // nothing is assigned afterwards.
        return localConstructor.newInstance(termId, name, slug, termGroup,
                termTaxonomyId, description, parent, count, order, parentTagName,
                childTerms, hasOffers, offers, files, collaterals, id, mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: PortfolioTerm?) {
        // A null value is rejected. Callers that need null output wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order. Properties that are null are written as JSON null,
        // which JsonWriter omits along with the key unless serializeNulls is on.
        writer.beginObject()
        writer.name("term_id")
        nullableIntAdapter.toJson(writer, value.termId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.name("term_group")
        nullableIntAdapter.toJson(writer, value.termGroup)
        writer.name("term_taxonomy_id")
        nullableIntAdapter.toJson(writer, value.termTaxonomyId)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("parent")
        nullableIntAdapter.toJson(writer, value.parent)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.name("order")
        nullableStringAdapter.toJson(writer, value.order)
        writer.name("parent_tag_name")
        nullableStringAdapter.toJson(writer, value.parentTagName)
        writer.name("child_terms")
        nullableMapOfStringPortfolioTermAdapter.toJson(writer, value.childTerms)
        writer.name("has_offers")
        nullableIntAdapter.toJson(writer, value.hasOffers)
        writer.name("offers")
        nullableListOfPortfolioOfferShortAdapter.toJson(writer, value.offers)
        writer.name("files")
        nullableIntAdapter.toJson(writer, value.files)
        writer.name("collaterals")
        nullableListOfPortfolioCollateralAdapter.toJson(writer, value.collaterals)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
