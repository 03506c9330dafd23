/*
 * Reads and writes GPortWorldReportExternalFileConnectionGroupsId as a JSON object. The integer id
 * must be present and not null, while the main-file value may be absent or null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
@OptIn(ExperimentalStdlibApi::class)
class GPortWorldReportExternalFileConnectionGroupsIdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GPortWorldReportExternalFileConnectionGroupsId>() {

    private val options: JsonReader.Options = JsonReader.Options.of("worldreports-external-files-connection",
            "worldreports-main-file")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "isMainFile")

    override fun toString(): String =
            "GeneratedJsonAdapter(" + "GPortWorldReportExternalFileConnectionGroupsId" + ")"

    override fun fromJson(reader: JsonReader): GPortWorldReportExternalFileConnectionGroupsId {
        // Kept as a nullable Int so that a key that was never seen can be told apart from a parsed
        // value when the object is constructed.
        var id: Int? = null
        var isMainFile: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for the id fails at once. For example,
                // {"worldreports-external-files-connection": null} throws unexpectedNull, naming
                // both the property and the JSON key.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "worldreports-external-files-connection", reader)
                1 -> isMainFile = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unrecognized keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the id key never appeared, as in {"worldreports-main-file": "1"}, construction throws
        // missingProperty instead of defaulting to 0.
        return GPortWorldReportExternalFileConnectionGroupsId(
            id = id ?: throw Util.missingProperty("id", "worldreports-external-files-connection",
                    reader),
            isMainFile = isMainFile,
        )
    }

    /**
     * The id is written as a plain number, while isMainFile goes through the nullable string
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value_: GPortWorldReportExternalFileConnectionGroupsId?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("worldreports-external-files-connection")
        intAdapter.toJson(writer, value_.id)
        writer.name("worldreports-main-file")
        nullableStringAdapter.toJson(writer, value_.isMainFile)
        writer.endObject()
    }
}
