/*
 * Converts PortfolioChallengeCategory to and from JSON using the keys category_id, category_name
 * and category_slug. Each field goes through an adapter that Moshi builds with the FallbackZero or
 * FallbackEmptyString qualifier read from the matching field of this class. fromJson throws on a
 * null result for id or name and keeps class defaults for absent keys. It tracks slug's presence
 * with a flag, so an explicit null survives. toJson writes all three keys through the same
 * qualified adapters.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PortfolioChallengeCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioChallengeCategory>() {
    /**
     * Positions 0, 1 and 2 map to id, name and slug in fromJson's when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category_id",
            "category_name", "category_slug")

    // Qualifiers are read back from these fields by name, so they must sit on the backing fields
    @field:FallbackZero
    private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            Types.getFieldJsonQualifierAnnotations(PortfolioChallengeCategoryJsonAdapter::class.java,
            "intAtFallbackZeroAdapter"), "id")

    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(PortfolioChallengeCategoryJsonAdapter::class.java,
            "stringAtFallbackEmptyStringAdapter"), "name")

    @field:FallbackEmptyString
    private val nullableStringAtFallbackEmptyStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(PortfolioChallengeCategoryJsonAdapter::class.java,
            "nullableStringAtFallbackEmptyStringAdapter"), "slug")

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("PortfolioChallengeCategory").append(')')
        }

    override fun fromJson(reader: JsonReader): PortfolioChallengeCategory {
        // id and name need no presence flag: neither accepts null, so a null local here only means
        // the key never appeared.
        var id: Int? = null
        var name: String? = null
        var slug: String? = null
        var slugSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Whether a JSON null reaches this throw depends on what the FallbackZero
                    // adapter returns for it.
                    id = intAtFallbackZeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                            "category_id", reader)
                }
                1 -> {
                    name = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "category_name", reader)
                }
                2 -> {
                    // slug is nullable, so a null result is kept and marked as present instead of
                    // throwing.
                    slug = nullableStringAtFallbackEmptyStringAdapter.fromJson(reader)
                    slugSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PortfolioChallengeCategory().apply {
            // A missing id stays 0 and a missing name stays empty, which are the class defaults.
            this.id = id ?: this.id
            this.name = name ?: this.name
            // Example: {"category_slug": null} gives slug null, while leaving the key out keeps
            // the empty-string default.
            this.slug = if (slugSet) slug else this.slug
        }
    }

    override fun toJson(writer: JsonWriter, value: PortfolioChallengeCategory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category_id")
        // Writing goes through the same qualified adapters that reading uses.
        intAtFallbackZeroAdapter.toJson(writer, value.id)
        writer.name("category_name")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.name)
        writer.name("category_slug")
        nullableStringAtFallbackEmptyStringAdapter.toJson(writer, value.slug)
        writer.endObject()
    }
}
