/*
 * Converts GPortWorldReportEntityMeta to and from a JSON object with three keys. Each value goes
 * to a child adapter that is obtained from the Moshi instance when this adapter is built. fromJson
 * matches keys through a fixed options table, fills local variables and builds the object after
 * the closing brace. toJson writes the keys in the same order. The external file groups adapter is
 * looked up with the MoshiQualifier annotations of its own field, so whichever adapter is
 * registered for that qualifier decides how that value is parsed.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import unnamed.MoshiQualifier

@Suppress("unused")
@OptIn(ExperimentalStdlibApi::class)
class GPortWorldReportEntityMetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GPortWorldReportEntityMeta>() {

    /**
     * The position of each name here is the index that selectName returns, so branches 0, 1 and 2
     * in fromJson depend on this order; reordering one without the other swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("featured_img_url",
            "worldreports-external-files-connection-group", "worldreports-contact-conection")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "imageId")

    // The qualifier is looked up from this field by name below
    @field:MoshiQualifier
    private val nullableListOfGPortWorldReportExternalFileConnectionGroupsIdAtListFromListOrMapAdapter:
            JsonAdapter<List<GPortWorldReportExternalFileConnectionGroupsId>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    GPortWorldReportExternalFileConnectionGroupsId::class.java),
                    Types.getFieldJsonQualifierAnnotations(this::class.java,
                            "nullableListOfGPortWorldReportExternalFileConnectionGroupsIdAtListFromListOrMapAdapter"),
                    "externalFilesConnectionGroup")

    /**
     * This adapter has no qualifier, so contact ids go through the plain list adapter for their
     * element type.
     */
    private val nullableListOfGPortWorldReportContactConnectionIdAdapter:
            JsonAdapter<List<GPortWorldReportContactConnectionId>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    GPortWorldReportContactConnectionId::class.java), emptySet(), "contactsIds")

    override fun toString(): String = "GeneratedJsonAdapter(" + "GPortWorldReportEntityMeta" + ")"
    /**
     * Every field is optional: a key absent from the object leaves its variable null, and a
     * repeated key keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): GPortWorldReportEntityMeta {
        var imageId: String? = null
        var externalFilesConnectionGroup: List<GPortWorldReportExternalFileConnectionGroupsId>? = null
        var contactsIds: List<GPortWorldReportContactConnectionId>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> imageId = nullableStringAdapter.fromJson(reader)
                1 -> externalFilesConnectionGroup =
                        nullableListOfGPortWorldReportExternalFileConnectionGroupsIdAtListFromListOrMapAdapter.fromJson(reader)
                2 -> contactsIds = nullableListOfGPortWorldReportContactConnectionIdAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys come back as -1 and are skipped together with their whole
                    // value, so the reader stays positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GPortWorldReportEntityMeta(
            imageId = imageId,
            externalFilesConnectionGroup = externalFilesConnectionGroup,
            contactsIds = contactsIds,
        )
    }

    /**
     * Names are always written. Whether a null value appears as JSON null or is dropped with its
     * name depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: GPortWorldReportEntityMeta?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("featured_img_url")
        nullableStringAdapter.toJson(writer, value_.imageId)
        writer.name("worldreports-external-files-connection-group")
        nullableListOfGPortWorldReportExternalFileConnectionGroupsIdAtListFromListOrMapAdapter.toJson(writer,
                value_.externalFilesConnectionGroup)
        writer.name("worldreports-contact-conection")
        nullableListOfGPortWorldReportContactConnectionIdAdapter.toJson(writer, value_.contactsIds)
        writer.endObject()
    }
}
