/*
 * Converts PortfolioMarketUnitMeta to and from a JSON object holding two optional lists. fromJson
 * reads the keys in any order through nested Moshi list adapters and records which keys appeared
 * in a bit mask. It then builds the object through Kotlin's default-argument constructor, which is
 * found by reflection once and cached. toJson writes both keys back under the same names.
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
 * Generated JsonAdapter for [PortfolioMarketUnitMeta].
 */
class PortfolioMarketUnitMetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioMarketUnitMeta>() {

    /**
     * selectName returns the position of the matched key in this list, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "market-unit-contact-conection",
        "market-unit-external-files-connection-group"
    )

    private val nullableListOfPortfolioMarketUnitContactConnectionAdapter:
            JsonAdapter<List<PortfolioMarketUnitContactConnection>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PortfolioMarketUnitContactConnection::class.java,
            ),
            emptySet(),
            "contactConnections"
        )

    private val nullableListOfExtFilesGroupsAdapter: JsonAdapter<List<ExtFilesGroups>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ExtFilesGroups::class.java),
            emptySet(),
            "extFilesGroups"
        )

    @Volatile
    private var constructorRef: Constructor<PortfolioMarketUnitMeta>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PortfolioMarketUnitMeta)"

    override fun fromJson(reader: JsonReader): PortfolioMarketUnitMeta {
        var contactConnections: List<PortfolioMarketUnitContactConnection>? = null
        var extFilesGroups: List<ExtFilesGroups>? = null
        // All bits start set, which asks for each parameter's default. Reading a key clears its
        // parameter's bit: bit 0 for contact connections and bit 1 for file groups.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contactConnections = nullableListOfPortfolioMarketUnitContactConnectionAdapter.fromJson(reader)
                    // Example: if only the file-groups key appears, mask ends as 0xfffffffd. Bit 0
                    // stays set, so contactConnections takes its declared default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    extFilesGroups = nullableListOfExtFilesGroupsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef
            ?: PortfolioMarketUnitMeta::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // Arguments follow the default-argument constructor's shape: the fields, then the mask,
        // then null for the marker parameter.
        return localConstructor.newInstance(
            contactConnections,
            extFilesGroups,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PortfolioMarketUnitMeta?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("market-unit-contact-conection")
        nullableListOfPortfolioMarketUnitContactConnectionAdapter.toJson(writer, value.contactConnections)
        writer.name("market-unit-external-files-connection-group")
        nullableListOfExtFilesGroupsAdapter.toJson(writer, value.extFilesGroups)
        writer.endObject()
    }
}
