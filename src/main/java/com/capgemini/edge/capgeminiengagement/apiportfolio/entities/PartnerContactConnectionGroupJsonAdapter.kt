/*
 * Reads and writes PartnerContactConnectionGroup as a JSON object with two keys: a text string and
 * a taxonomy list of integers. fromJson matches each key against a prebuilt options table and
 * hands its value to the matching delegate adapter. Keys it does not know are skipped. It then
 * builds the object through a constructor looked up once by reflection and cached. toJson writes
 * both keys back in a fixed order.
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

class PartnerContactConnectionGroupJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PartnerContactConnectionGroup>() {
  /**
   * selectName returns a key's position in this list: 0 for the text key and 1 for the taxonomy
   * key. The when branches in fromJson rely on that order, and the spellings must match the
   * incoming JSON exactly.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("company-contact-conection-groups-text",
      "company-contact-conection-taxonomy")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "taxonomy")

  @Volatile
  private var constructorRef: Constructor<PartnerContactConnectionGroup>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("PartnerContactConnectionGroup").append(')')
  }

  override fun fromJson(reader: JsonReader): PartnerContactConnectionGroup {
    var text: String? = null
    var taxonomy: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          text = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          taxonomy = nullableListOfIntAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects or arrays included, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflective lookup runs only while constructorRef is still null; later calls reuse the
    // cached constructor.
    val localConstructor: Constructor<PartnerContactConnectionGroup> =
        this.constructorRef ?: PartnerContactConnectionGroup::class.java.getDeclaredConstructor(
        String::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(text, taxonomy, null, -1, null)
  }

  /**
   * A null top-level value is rejected; wrapping the adapter with nullSafe() writes JSON null
   * instead.
   */
  override fun toJson(writer: JsonWriter, value: PartnerContactConnectionGroup?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company-contact-conection-groups-text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("company-contact-conection-taxonomy")
    nullableListOfIntAdapter.toJson(writer, value.taxonomy)
    writer.endObject()
  }
}
