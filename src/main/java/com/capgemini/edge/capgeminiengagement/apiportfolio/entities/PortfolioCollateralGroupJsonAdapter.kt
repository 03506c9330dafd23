/*
 * Converts PortfolioCollateralGroup to and from JSON with Moshi, mapping snake_case keys such as
 * term_id and subgroup to the constructor parameters. fromJson reads matched keys into locals and
 * tracks which keys appeared in a bit mask. It then calls the Kotlin default-argument constructor
 * by reflection, so absent keys take their declared defaults. The reflected constructor is looked
 * up once and cached in a volatile field. toJson writes all eleven keys in table order, delegating
 * each value to a shared adapter for its type.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioCollateralGroupJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioCollateralGroup>() {
    /**
     * Each name's index is both the when branch that reads it and the mask bit that branch clears,
     * so reordering here requires changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("term_id", "name", "slug",
            "term_group", "term_taxonomy_id", "description", "parent", "count", "order",
            "subgroup", "files")

    /**
     * Shared by all five Int fields; like the String and list delegates below, it is resolved once
     * per adapter instance.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "termId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * Asks Moshi for an adapter of this same element type, so nested subgroup arrays recurse
     * through PortfolioCollateralGroup decoding.
     */
    private val nullableListOfPortfolioCollateralGroupAdapter: JsonAdapter<List<PortfolioCollateralGroup>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            PortfolioCollateralGroup::class.java), emptySet(), "subGroups")

    private val nullableListOfGPortExternalFileEntityAdapter: JsonAdapter<List<GPortExternalFileEntity>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GPortExternalFileEntity::class.java),
            emptySet(), "files")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PortfolioCollateralGroup").append(')')
    }

    override fun fromJson(reader: JsonReader): PortfolioCollateralGroup {
        var termId: Int? = null
        var name: String? = null
        var slug: String? = null
        var termGroup: Int? = null
        var termTaxonomyId: Int? = null
        var description: String? = null
        var parent: Int? = null
        var count: Int? = null
        var order: String? = null
        var subGroups: List<PortfolioCollateralGroup>? = null
        var files: List<GPortExternalFileEntity>? = null
        reader.beginObject()
        // Starts with every bit set, meaning every parameter uses its default; each read clears
        // its own bit.
        var mask0 = -0x1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    termId = nullableIntAdapter.fromJson(reader)
                    // Bit 0 belongs to term_id; e.g. reading term_id and name leaves 0xfffffffc,
                    // so only those two parameters take the decoded values.
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    slug = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                3 -> {
                    termGroup = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> {
                    termTaxonomyId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffefL.toInt()
                }
                5 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdfL.toInt()
                }
                6 -> {
                    parent = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbfL.toInt()
                }
                7 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7fL.toInt()
                }
                8 -> {
                    order = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeffL.toInt()
                }
                9 -> {
                    subGroups = nullableListOfPortfolioCollateralGroupAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdffL.toInt()
                }
                10 -> {
                    files = nullableListOfGPortExternalFileEntityAdapter.fromJson(reader)
                    // Bit 10 is the highest one used; bits above it stay set and correspond to no
                    // parameter.
                    mask0 = mask0 and 0xfffffbffL.toInt()
                }
            }
        }
        reader.endObject()
        // The signature is the eleven parameter types followed by an Int mask and the marker type,
        // the shape Kotlin gives a constructor with default arguments; any mismatch makes
        // getDeclaredConstructor throw NoSuchMethodException.
        val localConstructor: Constructor<PortfolioCollateralGroup> = this.constructorRef ?:
                PortfolioCollateralGroup::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                List::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The last argument is the default constructor marker and stays null.
        val arguments = arrayOfNulls<Any>(13)
        arguments[0] = termId
        arguments[1] = name
        arguments[2] = slug
        arguments[3] = termGroup
        arguments[4] = termTaxonomyId
        arguments[5] = description
        arguments[6] = parent
        arguments[7] = count
        arguments[8] = order
        arguments[9] = subGroups
        arguments[10] = files
        // The mask fills slot 11; a key sent as JSON null still clears its bit, so that parameter
        // gets null rather than its default.
        arguments[11] = mask0
        return localConstructor.newInstance(*arguments)
    }

    /**
     * Volatile makes a cached constructor visible across threads; two threads racing on the first
     * decode each look it up, and one result wins, with no other effect.
     */
    @Volatile
    private var constructorRef: Constructor<PortfolioCollateralGroup>? = null
    /**
     * Writes every key, including null ones, under the JSON names fromJson accepts, so the output
     * can be read back; a null group is rejected.
     */
    override fun toJson(writer: JsonWriter, value: PortfolioCollateralGroup?) {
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
        writer.name("subgroup")
        nullableListOfPortfolioCollateralGroupAdapter.toJson(writer, value.subGroups)
        writer.name("files")
        nullableListOfGPortExternalFileEntityAdapter.toJson(writer, value.files)
        writer.endObject()
    }
}
