/*
 * Converts SendFileByEmail to and from a JSON object whose only recognised key is "idFiles". The
 * constructor asks Moshi for a string-list adapter carrying this class's field qualifier. fromJson
 * streams the object and copies only the keys it saw onto a new SendFileByEmail. toJson always
 * writes the one key, and other keys in the input are skipped, not rejected.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.ArrayList
import java.util.Objects

class SendFileByEmailJsonAdapter(moshi: Moshi) : JsonAdapter<SendFileByEmail>() {

    /**
     * Key table for selectName; a key's index in this list is the branch number used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idFiles")

    /**
     * The qualifier is looked up on this field by its name string, so renaming the property needs
     * the same change in that string.
     */
    @FallbackEmptyList
    private val arrayListOfStringAtFallbackEmptyListAdapter: JsonAdapter<ArrayList<String>> = moshi.adapter(
            Types.newParameterizedType(ArrayList::class.java, String::class.java),
            Types.getFieldJsonQualifierAnnotations(SendFileByEmailJsonAdapter::class.java, "arrayListOfStringAtFallbackEmptyListAdapter"), "idFiles")

    override fun toString(): String {
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("SendFileByEmail").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): SendFileByEmail {
        var idFiles: ArrayList<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    idFiles = arrayListOfStringAtFallbackEmptyListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idFiles", "idFiles", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = SendFileByEmail()
        // An absent key leaves whatever value the no-arg constructor gave idFiles.
        result.idFiles = idFiles ?: result.idFiles
        return result
    }

    override fun toJson(writer: JsonWriter, value: SendFileByEmail?) {
        Objects.requireNonNull(value,"value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("idFiles")
        arrayListOfStringAtFallbackEmptyListAdapter.toJson(writer, value!!.idFiles)
        writer.endObject()
    }

}
