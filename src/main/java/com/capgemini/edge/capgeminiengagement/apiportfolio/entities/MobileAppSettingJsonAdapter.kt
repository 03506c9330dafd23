/*
 * Reads and writes MobileAppSetting as a JSON object with Moshi. fromJson matches each key against
 * a fixed name list and hands its value to a per-type delegate adapter. It records in a bit mask
 * which optional properties appeared. It then builds the object through Kotlin's defaults
 * constructor, looked up once by reflection and cached, so absent properties get their declared
 * defaults. A null or missing name throws, and toJson writes all five names in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [MobileAppSetting].
 * */
class MobileAppSettingJsonAdapter(moshi: Moshi) : JsonAdapter<MobileAppSetting>() {

    /**
     * Filled on the first fromJson call; Volatile makes the stored constructor visible to other
     * threads, and concurrent first calls each store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<MobileAppSetting>? = null

    /**
     * selectName returns a matched key's index in this list, or -1, so this order must match the
     * when branches in fromJson.
     */
    private val options = JsonReader.Options.of("name", "valueString", "valueMap", "valueArrayOfMaps", "menuItems")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Same String type as stringAdapter, but fromJson accepts a null result from this one, for
     * valueString.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "valueString")
    private val nullableMapOfStringStringAdapter = moshi.adapter<Map<String, String>>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        ), emptySet(), "valueMap"
    )
    private val nullableListOfMapOfStringStringAdapter = moshi.adapter<List<Map<String, String>>>(
        Types.newParameterizedType(
            List::class.java,
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            )
        ), emptySet(), "valueArrayOfMaps"
    )
    private val nullableListOfMobileAppSettingMenuAdapter = moshi.adapter<List<MobileAppSettingMenu>>(
        Types.newParameterizedType(List::class.java, MobileAppSettingMenu::class.java), emptySet(), "menuItems"
    )

    override fun toString() = "GeneratedJsonAdapter(MobileAppSetting)"

    override fun fromJson(reader: JsonReader): MobileAppSetting {
        var name: String? = null
        var valueString: String? = null
        var valueMap: Map<String, String>? = null
        var valueArrayOfMaps: List<Map<String, String>>? = null
        var menuItems: List<MobileAppSettingMenu>? = null
        // Each cleared bit marks a property read from JSON, so its default is not applied.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch clears one bit: bit 1 for valueString, bits 2, 3 and 4 for the others,
            // while bit 0 for name is never cleared. If only valueString and menuItems appear,
            // mask0 ends as 0xffffffed. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // An explicit JSON null for name fails here; an absent name fails later, at
                    // construction.
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                1 -> {
                    valueString = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    valueMap = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    valueArrayOfMaps = nullableListOfMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    menuItems = nullableListOfMobileAppSettingMenuAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Five property types, then the Int mask and the marker type, select Kotlin's defaults
        // constructor; each set bit makes that parameter take its declared default instead of the
        // passed value.
        val localConstructor: Constructor<MobileAppSetting> = this.constructorRef
            ?: MobileAppSetting::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Map::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The trailing null fills the marker slot; nulls passed for properties whose bits are
        // still set are replaced by their defaults.
        return localConstructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            valueString,
            valueMap,
            valueArrayOfMaps,
            menuItems,
            mask0,
            null
        )
    }

    /**
     * A null setting throws rather than writing JSON null; callers who need that wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, setting: MobileAppSetting?) {
        if (setting == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, setting.name)
        writer.name("valueString")
        nullableStringAdapter.toJson(writer, setting.valueString)
        writer.name("valueMap")
        nullableMapOfStringStringAdapter.toJson(writer, setting.valueMap)
        writer.name("valueArrayOfMaps")
        nullableListOfMapOfStringStringAdapter.toJson(writer, setting.valueArrayOfMaps)
        writer.name("menuItems")
        nullableListOfMobileAppSettingMenuAdapter.toJson(writer, setting.menuItems)
        writer.endObject()
    }
}
