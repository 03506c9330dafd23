/*
 * Converts PortfolioAnalystRelation trees to and from JSON objects with eleven snake_case keys.
 * fromJson reads each known key through one of three delegate adapters and clears the matching bit
 * of a mask. It passes the values and the mask to a cached constructor, so absent keys fall back
 * to the class defaults. The childrens list adapter comes from the same Moshi instance for
 * PortfolioAnalystRelation, so nested children are parsed by an adapter for this type at every
 * depth. toJson writes all eleven keys in declaration order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class PortfolioAnalystRelationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortfolioAnalystRelation>() {
  /**
   * A key's position here is its selectName index: term_id is 0 and childrens is 10. Each index n
   * clears mask bit n in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("term_id", "name", "slug",
      "term_group", "term_taxonomy_id", "taxonomy", "description", "external_url", "parent",
      "count", "childrens")

  /**
   * Shared by all five Int? fields; termId is only the field name given to the lookup.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "termId")

  /**
   * Shared by all five String? fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Resolves List<PortfolioAnalystRelation>, so each element is parsed with an adapter for this
   * same type.
   */
  private val nullableListOfPortfolioAnalystRelationAdapter:
      JsonAdapter<List<PortfolioAnalystRelation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PortfolioAnalystRelation::class.java), emptySet(), "childrens")

  @Volatile
  private var constructorRef: Constructor<PortfolioAnalystRelation>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PortfolioAnalystRelation").append(')') }

  override fun fromJson(reader: JsonReader): PortfolioAnalystRelation {
    var termId: Int? = null
    var name: String? = null
    var slug: String? = null
    var termGroup: Int? = null
    var termTaxonomyId: Int? = null
    var taxonomy: String? = null
    var description: String? = null
    var externalUrl: String? = null
    var parent: Int? = null
    var count: Int? = null
    var childrens: List<PortfolioAnalystRelation>? = null
    // Each bit still set makes the constructor use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          termId = nullableIntAdapter.fromJson(reader)
          // Bit 0 is cleared even when term_id holds JSON null, so an explicit null is passed
          // through rather than the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          slug = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          termGroup = nullableIntAdapter.fromJson(reader)
          // 0xFFFFFFF7 clears bit 3 for term_group, and each following branch clears the next bit
          // up.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          termTaxonomyId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          taxonomy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          externalUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          parent = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          count = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          childrens = nullableListOfPortfolioAnalystRelationAdapter.fromJson(reader)
          // Example: input holding only name and childrens ends with bits 1 and 10 cleared, so the
          // mask is 0xFFFFFBFD.
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values are dropped, so unrecognized server fields never fail
          // the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Int? fields are looked up as boxed Integer and only the mask as primitive int. Any mismatch
    // with the real constructor makes getDeclaredConstructor throw NoSuchMethodException.
    val localConstructor: Constructor<PortfolioAnalystRelation> =
        this.constructorRef ?: PortfolioAnalystRelation::class.java.getDeclaredConstructor(
        Int::class.javaObjectType, String::class.java, String::class.java,
        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
        String::class.java, String::class.java, Int::class.javaObjectType,
        Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments must follow the constructor's parameter order, followed by the mask and a null
    // marker.
    return localConstructor.newInstance(termId, name, slug, termGroup, termTaxonomyId, taxonomy,
        description, externalUrl, parent, count, childrens, mask0, null)
  }

  /**
   * Only the top-level value is checked here; a null childrens list is passed to the nullable list
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value: PortfolioAnalystRelation?) {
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
    writer.name("taxonomy")
    nullableStringAdapter.toJson(writer, value.taxonomy)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("external_url")
    nullableStringAdapter.toJson(writer, value.externalUrl)
    writer.name("parent")
    nullableIntAdapter.toJson(writer, value.parent)
    writer.name("count")
    nullableIntAdapter.toJson(writer, value.count)
    // Each child is written through the list adapter, so nested terms come out with the same
    // eleven keys.
    writer.name("childrens")
    nullableListOfPortfolioAnalystRelationAdapter.toJson(writer, value.childrens)
    writer.endObject()
  }
}
