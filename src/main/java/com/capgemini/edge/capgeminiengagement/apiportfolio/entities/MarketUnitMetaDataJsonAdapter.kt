/*
 * Reads and writes MarketUnitMetaData, building instances through the class's default-arguments
 * constructor so that an absent key still gets the declared default.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
@OptIn(ExperimentalStdlibApi::class)
class MarketUnitMetaDataJsonAdapter(moshi: Moshi) : JsonAdapter<MarketUnitMetaData>() {

  /**
   * Resolved by reflection on first use and then cached. Because the field is volatile, a value
   * set by one thread is seen by others, and a concurrent first call only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MarketUnitMetaData>? = null

  private val options = JsonReader.Options.of("market-unit-active")

  private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "status")

  override fun toString() = "GeneratedJsonAdapter(MarketUnitMetaData)"
  override fun fromJson(reader: JsonReader): MarketUnitMetaData {
    // All bits start set, meaning every parameter uses its default; bit 0 belongs to status.
    var mask0 = -1
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableStringAdapter.fromJson(reader)
          // Clears bit 0, so a read value wins even when it is JSON null: mask0 goes from -1 to
          // -2.
          mask0 = mask0 and (0xfffffffeL.toInt())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic default-arguments constructor applies defaults for the bits left set in mask0
    val localConstructor: Constructor<MarketUnitMetaData> = this.constructorRef
        ?: MarketUnitMetaData::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // For example, {} passes mask0 as -1, so status takes its default; the final null fills the
    // marker parameter.
    return localConstructor.newInstance(
          status,
          mask0,
          null
        )
  }

  override fun toJson(writer: JsonWriter, value_: MarketUnitMetaData?) {
      if (value_ == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
    writer.beginObject()
    writer.name("market-unit-active")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
