/*
 * Converts SendWorldReportEntity to and from a JSON object with the keys idCollateral, message and
 * recipients. Both string fields share one qualified String adapter, and recipients uses a
 * qualified list adapter; both are fetched from the Moshi instance when the adapter is built.
 * fromJson stores each value in a local and creates the entity only after the object closes, so a
 * missing key leaves the class default in place. toJson writes all three keys in a fixed order and
 * throws on a null entity.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SendWorldReportEntityJsonAdapter(moshi: Moshi) : JsonAdapter<SendWorldReportEntity>() {
    /**
     * Option indexes 0, 1 and 2 map to the branches in fromJson, so reordering these names means
     * reordering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idCollateral", "message",
        "recipients")
    /**
     * getFieldJsonQualifierAnnotations reads this annotation back by field name, so the string
     * passed there must match the field's name exactly.
     */
    @FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java,
        Types.getFieldJsonQualifierAnnotations(SendWorldReportEntityJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"), "idCollateral")
    @FallbackEmptyList
    private val mutableListOfStringAtFallbackEmptyListAdapter: JsonAdapter<MutableList<String>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
        Types.getFieldJsonQualifierAnnotations(SendWorldReportEntityJsonAdapter::class.java, "mutableListOfStringAtFallbackEmptyListAdapter"), "recipients")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("SendWorldReportEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): SendWorldReportEntity {
        var _idCollateral: String? = null
        var _message: String? = null
        var _recipients: MutableList<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, and that name and its value are
            // skipped, so unknown keys are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If the adapter yields null, unexpectedNull raises an error that names the field,
                // rather than falling back to the default.
                0 -> _idCollateral = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idCollateral", "idCollateral", reader)
                1 -> _message = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                2 -> _recipients = mutableListOfStringAtFallbackEmptyListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recipients", "recipients", reader)
            }
        }
        reader.endObject()
        // For example, with input {"message":"hi"}, _idCollateral and _recipients stay null, so
        // idCollateral and recipients keep their empty defaults.
        val _entity =  SendWorldReportEntity()
        _entity.idCollateral = _idCollateral?: _entity.idCollateral
        _entity.message = _message?: _entity.message
        _entity.recipients = _recipients?: _entity.recipients
        return _entity
    }

    override fun toJson(writer: JsonWriter, entity: SendWorldReportEntity?) {
        if (entity == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idCollateral")
        stringAtFallbackEmptyStringAdapter.toJson(writer, entity.idCollateral)
        writer.name("message")
        stringAtFallbackEmptyStringAdapter.toJson(writer, entity.message)
        writer.name("recipients")
        mutableListOfStringAtFallbackEmptyListAdapter.toJson(writer, entity.recipients)
        writer.endObject()
    }
}
