/*
 * Maps PortfolioMatrixOfferData to and from a JSON object with seven keys: three with explicit
 * JSON names and four under their property names. Each value goes through its own nested Moshi
 * adapter, built once from the Moshi instance. fromJson collects the values, tracks which keys
 * were present in a bit mask, and creates the object through the cached default-argument
 * constructor, so absent keys keep their declared defaults. toJson writes all seven keys in the
 * same order.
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
 * Generated JsonAdapter for [PortfolioMatrixOfferData].
 */
class PortfolioMatrixOfferDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioMatrixOfferData>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "org_names",
        "matrix",
        "group_priority_meta",
        "groupPriorityContacts",
        "groupPriorityCollaterals",
        "groupPriorityExternalFilesConnectionGroupList",
        "groupPriorityData"
    )

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java,
            ),
            emptySet(),
            "groupPrioritiesHeaders"
        )

    /**
     * The type is nested, so each map value is read as a list of PortfolioMatrixOffer.
     */
    private val nullableMapOfStringListOfPortfolioMatrixOfferAdapter:
            JsonAdapter<Map<String, List<PortfolioMatrixOffer>>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.newParameterizedType(List::class.java, PortfolioMatrixOffer::class.java),
            ),
            emptySet(),
            "groupPrioritiesMatrix"
        )

    private val nullablePortfolioGroupPriorityMetaAdapter: JsonAdapter<PortfolioGroupPriorityMeta?> =
        moshi.adapter(
            PortfolioGroupPriorityMeta::class.java,
            emptySet(),
            "groupPriorityMeta"
        )

    private val nullableListOfPortfolioContactAdapter: JsonAdapter<List<PortfolioContact>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PortfolioContact::class.java),
            emptySet(),
            "groupPriorityContacts"
        )

    private val nullableListOfPortfolioCollateralGroupAdapter:
            JsonAdapter<List<PortfolioCollateralGroup>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PortfolioCollateralGroup::class.java),
            emptySet(),
            "groupPriorityCollaterals"
        )

    private val nullableListOfPortfolioGroupPriorityExternalFilesConnectionGroupAdapter:
            JsonAdapter<List<PortfolioGroupPriorityExternalFilesConnectionGroup>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PortfolioGroupPriorityExternalFilesConnectionGroup::class.java,
            ),
            emptySet(),
            "groupPriorityExternalFilesConnectionGroupList"
        )

    private val nullablePortfolioGroupPriorityAdapter: JsonAdapter<PortfolioGroupPriority?> =
        moshi.adapter(
            PortfolioGroupPriority::class.java,
            emptySet(),
            "groupPriorityData"
        )

    @Volatile
    private var constructorRef: Constructor<PortfolioMatrixOfferData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PortfolioMatrixOfferData)"

    override fun fromJson(reader: JsonReader): PortfolioMatrixOfferData {
        var groupPrioritiesHeaders: Map<String, String>? = null
        var groupPrioritiesMatrix: Map<String, List<PortfolioMatrixOffer>>? = null
        var groupPriorityMeta: PortfolioGroupPriorityMeta? = null
        var groupPriorityContacts: List<PortfolioContact>? = null
        var groupPriorityCollaterals: List<PortfolioCollateralGroup>? = null
        var groupPriorityExternalFilesConnectionGroupList:
                List<PortfolioGroupPriorityExternalFilesConnectionGroup>? = null
        var groupPriorityData: PortfolioGroupPriority? = null
        // Bit i stands for constructor parameter i, and a set bit asks for that parameter's
        // default. Starting from -1 keeps every default until a key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    groupPrioritiesHeaders = nullableMapOfStringStringAdapter.fromJson(reader)
                    // Example: with only org_names and matrix present, bits 0 and 1 are cleared
                    // and mask is 0xfffffffc. The contact, collateral, file-group and data fields
                    // then take their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    groupPrioritiesMatrix = nullableMapOfStringListOfPortfolioMatrixOfferAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                // No bit is cleared here: groupPriorityMeta has no default, so the constructor
                // uses the value passed in, which is null when the key is absent, whatever bit 2
                // holds.
                2 -> groupPriorityMeta = nullablePortfolioGroupPriorityMetaAdapter.fromJson(reader)
                3 -> {
                    groupPriorityContacts = nullableListOfPortfolioContactAdapter.fromJson(reader)
                    // Bit 3 belongs to the fourth constructor parameter. A JSON null still clears
                    // it, so an explicit null replaces the default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    groupPriorityCollaterals = nullableListOfPortfolioCollateralGroupAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    groupPriorityExternalFilesConnectionGroupList =
                        nullableListOfPortfolioGroupPriorityExternalFilesConnectionGroupAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    groupPriorityData = nullablePortfolioGroupPriorityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped whole, name and value, so the loop resumes at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Parameter types are the seven field types, then the mask as a primitive int, then the
        // marker type that selects Kotlin's default-argument constructor.
        val localConstructor = constructorRef
            ?: PortfolioMatrixOfferData::class.java.getDeclaredConstructor(
                Map::class.java,
                Map::class.java,
                PortfolioGroupPriorityMeta::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                PortfolioGroupPriority::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The trailing null fills the marker parameter, which carries no value.
        return localConstructor.newInstance(
            groupPrioritiesHeaders,
            groupPrioritiesMatrix,
            groupPriorityMeta,
            groupPriorityContacts,
            groupPriorityCollaterals,
            groupPriorityExternalFilesConnectionGroupList,
            groupPriorityData,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PortfolioMatrixOfferData?) {
        // A null object is rejected outright; callers that need null output must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written whether or not its value is null, and whether a null value's key
        // appears depends on the writer's serializeNulls setting. The names match the options
        // list, so the output reads back through fromJson.
        writer.beginObject()
        writer.name("org_names")
        nullableMapOfStringStringAdapter.toJson(writer, value.groupPrioritiesHeaders)
        writer.name("matrix")
        nullableMapOfStringListOfPortfolioMatrixOfferAdapter.toJson(writer, value.groupPrioritiesMatrix)
        writer.name("group_priority_meta")
        nullablePortfolioGroupPriorityMetaAdapter.toJson(writer, value.groupPriorityMeta)
        writer.name("groupPriorityContacts")
        nullableListOfPortfolioContactAdapter.toJson(writer, value.groupPriorityContacts)
        writer.name("groupPriorityCollaterals")
        nullableListOfPortfolioCollateralGroupAdapter.toJson(writer, value.groupPriorityCollaterals)
        writer.name("groupPriorityExternalFilesConnectionGroupList")
        nullableListOfPortfolioGroupPriorityExternalFilesConnectionGroupAdapter.toJson(
            writer,
            value.groupPriorityExternalFilesConnectionGroupList
        )
        writer.name("groupPriorityData")
        nullablePortfolioGroupPriorityAdapter.toJson(writer, value.groupPriorityData)
        writer.endObject()
    }
}
