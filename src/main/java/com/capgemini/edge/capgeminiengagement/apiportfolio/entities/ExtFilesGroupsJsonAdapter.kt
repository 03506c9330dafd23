/*
 * Reads and writes ExtFilesGroups JSON and tracks which keys were present, so Kotlin default
 * values apply only to the absent ones. fromJson collects each recognised key into a local and
 * clears a matching bit in a mask. It then calls the class's default-argument constructor through
 * reflection, caching that constructor in constructorRef. toJson writes all nine keys in a fixed
 * order through the same shared value adapters.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtFilesGroupsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExtFilesGroups>() {
  /**
   * A name's position here fixes its index in fromJson's when branches and the mask bit that
   * branch clears, so reordering names means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "group-priority-external-files-connection",
      "group-priority-collaterals-taxonomy-connection",
      "market-unit-external-files-connection", "market-unit-collaterals-taxonomy-connection",
      "collateral-title-order", "collateral-title", "collateral-subtitle", "externalFileId",
      "collateralTaxonomy")

  /**
   * One adapter instance serves all seven Int? properties, since they share the same type and have
   * no qualifiers.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "externalFileIdGroupPriority")

  /**
   * The same holds for the two String? properties, title and subtitle.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  // Cached defaults constructor, looked up on first use.
  @Volatile
  private var constructorRef: Constructor<ExtFilesGroups>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ExtFilesGroups").append(')') }

  override fun fromJson(reader: JsonReader): ExtFilesGroups {
    var externalFileIdGroupPriority: Int? = null
    var collateralTaxonomyGroupPriority: Int? = null
    var externalFileIdMarketUnit: Int? = null
    var collateralTaxonomyMarketUnit: Int? = null
    var order: Int? = null
    var title: String? = null
    var subtitle: String? = null
    var externalFileId: Int? = null
    var collateralTaxonomy: Int? = null
    // Bit i set means the property at index i was absent and should take its default; starting at
    // -1 marks all nine as absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          externalFileIdGroupPriority = nullableIntAdapter.fromJson(reader)
          // Clearing bit 0 records the key as present, so even an explicit null is kept instead of
          // the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          collateralTaxonomyGroupPriority = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          externalFileIdMarketUnit = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          collateralTaxonomyMarketUnit = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          order = nullableIntAdapter.fromJson(reader)
          // Bit 4 is the only one whose default is not null. With the key absent, 0x10 stays set
          // and order becomes 0; with "collateral-title-order": null, the bit is cleared and order
          // stays null.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          subtitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          externalFileId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          collateralTaxonomy = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup matches the Kotlin default-argument constructor: the nine property types, then
    // the int mask and the marker parameter. It runs on the first call and is stored for later
    // ones; @Volatile makes a stored constructor visible across threads.
    val localConstructor: Constructor<ExtFilesGroups> = this.constructorRef
        ?: ExtFilesGroups::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaObjectType, String::class.java, String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: input with only keys 0 and 4 leaves mask 0xFFFFFFEE, so the constructor applies
    // defaults to the other seven properties. The trailing null fills the marker slot.
    return localConstructor.newInstance(
        externalFileIdGroupPriority,
        collateralTaxonomyGroupPriority,
        externalFileIdMarketUnit,
        collateralTaxonomyMarketUnit,
        order,
        title,
        subtitle,
        externalFileId,
        collateralTaxonomy,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ExtFilesGroups?) {
    // Null is rejected rather than written; wrap the adapter with nullSafe() for nullable output.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written whether or not it was present when read, so absent inputs come
    // back out under their default values.
    writer.beginObject()
    writer.name("group-priority-external-files-connection")
    nullableIntAdapter.toJson(writer, value.externalFileIdGroupPriority)
    writer.name("group-priority-collaterals-taxonomy-connection")
    nullableIntAdapter.toJson(writer, value.collateralTaxonomyGroupPriority)
    writer.name("market-unit-external-files-connection")
    nullableIntAdapter.toJson(writer, value.externalFileIdMarketUnit)
    writer.name("market-unit-collaterals-taxonomy-connection")
    nullableIntAdapter.toJson(writer, value.collateralTaxonomyMarketUnit)
    writer.name("collateral-title-order")
    nullableIntAdapter.toJson(writer, value.order)
    writer.name("collateral-title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("collateral-subtitle")
    nullableStringAdapter.toJson(writer, value.subtitle)
    writer.name("externalFileId")
    nullableIntAdapter.toJson(writer, value.externalFileId)
    writer.name("collateralTaxonomy")
    nullableIntAdapter.toJson(writer, value.collateralTaxonomy)
    writer.endObject()
  }
}
