/*
 * Converts a PortfolioPartnerGroupedEntity to and from a JSON object with the keys id, name,
 * isInActive and meta. fromJson reads the keys in any order and tracks in a bit mask which
 * defaulted parameters were absent. It then calls the class's defaults-aware constructor by
 * reflection, so absent values get their declared defaults. The constructor is found once and kept
 * in constructorRef. toJson writes all four keys.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [PortfolioPartnerGroupedEntity].
 */
class PortfolioPartnerGroupedEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<PortfolioPartnerGroupedEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "isInActive",
        "meta"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "name"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "isInActive"
    )

    private val nullableMetaPortfolioPartnersAdapter: JsonAdapter<MetaPortfolioPartners?> =
        moshi.adapter(
            MetaPortfolioPartners::class.java,
            emptySet(),
            "groupHeader"
        )

    @Volatile
    private var constructorRef: Constructor<PortfolioPartnerGroupedEntity>? =
        null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PortfolioPartnerGroupedEntity"})"
    }

    override fun fromJson(reader: JsonReader): PortfolioPartnerGroupedEntity {
        var id = 0
        var name: String? = null
        var isInActive = false
        var groupHeader: MetaPortfolioPartners? = null

        // Bits stay set for values that were absent, so the constructor applies their defaults
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    // Clears bit 0 to mark id as supplied. And-ing with 0xffffffff.toInt(), which
                    // is -1, changes nothing. A JSON null for id throws instead of falling back to
                    // 0.
                    mask0 = mask0 and (0b1.inv() and 0xffffffff.toInt())
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and (0b10.inv() and 0xffffffff.toInt())
                }
                2 -> {
                    isInActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isInActive",
                        "isInActive",
                        reader
                    )
                    mask0 = mask0 and (0b100.inv() and 0xffffffff.toInt())
                }
                3 -> {
                    // groupHeader clears no bit because its parameter has no default, so the value
                    // read is passed on directly; if meta is absent, that value is null.
                    groupHeader = nullableMetaPortfolioPartnersAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This signature is Kotlin's constructor that takes an int mask and a marker after the
        // declared parameters. For each defaulted parameter whose bit is still set, it uses the
        // declared default instead of the passed argument.
        val localConstructor: Constructor<PortfolioPartnerGroupedEntity> =
            constructorRef ?: PortfolioPartnerGroupedEntity::class.java.getDeclaredConstructor(
                Integer.TYPE,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                MetaPortfolioPartners::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Example: for {"id":5,"meta":null} mask0 ends as -2, so bits 1 and 2 stay set and the
        // object gets id 5, name "" and isInActive false, even though name is passed as null.
        return localConstructor.newInstance(
            id,
            name,
            isInActive,
            groupHeader,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PortfolioPartnerGroupedEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value?.id)
        writer.name("name")
        stringAdapter.toJson(writer, value?.name)
        writer.name("isInActive")
        booleanAdapter.toJson(writer, value?.isInActive)
        writer.name("meta")
        nullableMetaPortfolioPartnersAdapter.toJson(writer, value?.groupHeader)
        writer.endObject()
    }
}
