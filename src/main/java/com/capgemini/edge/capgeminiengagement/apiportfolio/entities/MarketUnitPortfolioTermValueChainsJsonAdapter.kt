/*
 * Converts MarketUnitPortfolioTermValueChains to and from JSON objects by key name. fromJson reads
 * each key into a local variable, matched by its position in options. It then builds the object
 * from the ten constructor values and assigns collaterals afterwards, because the constructor does
 * not take it. Unknown keys are skipped, and a repeated key keeps its last value. toJson writes
 * the same eleven keys in a fixed order, reusing one adapter per value type.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MarketUnitPortfolioTermValueChainsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MarketUnitPortfolioTermValueChains>() {

    /**
     * The order here fixes the index that selectName returns, so term_id is 0 and collaterals is
     * 10; reordering or adding a name means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "term_id", "name", "slug",
        "term_group", "term_taxonomy_id", "description",
        "parent", "count", "order", "value_chains", "collaterals"
    )

    /**
     * Uses the boxed Integer type so a JSON null reads as null; shared by all five integer
     * properties.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "termId"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "name"
    )
    /**
     * A parameterized List type is built because a class literal alone cannot carry the element
     * type.
     */
    private val nullableListOfPortfolioTermValueChainAdapter = moshi.adapter<List<PortfolioTermValueChain>?>(
        Types.newParameterizedType(List::class.java, PortfolioTermValueChain::class.java),
        emptySet(), "valueChains"
    )
    /**
     * collaterals is not a constructor parameter, so this adapter's result is applied after
     * construction.
     */
    private val nullableListOfPortfolioCollateralAdapter = moshi.adapter<List<PortfolioCollateral>?>(
        Types.newParameterizedType(List::class.java, PortfolioCollateral::class.java),
        emptySet(), "collaterals"
    )

    override fun toString(): String {
        // 56 is only the builder's starting capacity.
        return buildString(56) {
            append("GeneratedJsonAdapter(").append("MarketUnitPortfolioTermValueChains")
            append(')')
        }
    }

    override fun fromJson(
        reader: JsonReader
    ): MarketUnitPortfolioTermValueChains {
        var termId: Int? = null
        var name: String? = null
        var slug: String? = null
        var termGroup: Int? = null
        var termTaxonomyId: Int? = null
        var description: String? = null
        var parent: Int? = null
        var count: Int? = null
        var order: String? = null
        var valueChains: List<PortfolioTermValueChain>? = null
        var collaterals: List<PortfolioCollateral>? = null
        // Tells an explicit JSON null apart from an absent key, since collaterals itself is null
        // in both cases.
        var collateralsSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other name.
            when (reader.selectName(options)) {
                0 -> termId = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> slug = nullableStringAdapter.fromJson(reader)
                3 -> termGroup = nullableIntAdapter.fromJson(reader)
                4 -> termTaxonomyId = nullableIntAdapter.fromJson(reader)
                5 -> description = nullableStringAdapter.fromJson(reader)
                6 -> parent = nullableIntAdapter.fromJson(reader)
                7 -> count = nullableIntAdapter.fromJson(reader)
                8 -> order = nullableStringAdapter.fromJson(reader)
                9 -> valueChains = nullableListOfPortfolioTermValueChainAdapter.fromJson(reader)
                10 -> {
                    collaterals = nullableListOfPortfolioCollateralAdapter.fromJson(reader)
                    collateralsSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MarketUnitPortfolioTermValueChains(
            termId = termId,
            name = name,
            slug = slug,
            termGroup = termGroup,
            termTaxonomyId = termTaxonomyId,
            description = description,
            parent = parent,
            count = count,
            order = order,
            valueChains = valueChains
        ).also {
            // For {"collaterals": null} the property becomes null; with no collaterals key it
            // keeps whatever the newly built object already holds.
            it.collaterals = if (collateralsSet) collaterals else it.collaterals
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: MarketUnitPortfolioTermValueChains?
    ) {
        // Only a null top-level value is rejected here; null properties are still passed to their
        // adapters.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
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
        writer.name("value_chains")
        nullableListOfPortfolioTermValueChainAdapter.toJson(writer, value.valueChains)
        // Written from the inherited property, even though that property never passes through the
        // constructor.
        writer.name("collaterals")
        nullableListOfPortfolioCollateralAdapter.toJson(writer, value.collaterals)
        writer.endObject()
    }
}
