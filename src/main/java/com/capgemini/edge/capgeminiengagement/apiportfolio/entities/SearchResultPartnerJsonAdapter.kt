/*
 * Converts SearchResultPartner to and from JSON with Moshi. A single nullable string adapter
 * serves all four keys, since Parent is a string here. fromJson collects the values and a presence
 * mask, then builds the instance through the default-argument constructor. That constructor
 * applies the declared defaults only for keys that never appeared.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchResultPartnerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchResultPartner>() {
    /**
     * Index 2 maps the JSON key Id onto the idData property. This order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Title",
            "Parent",
            "Id",
            "Content")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * The constructor is cached after the first lookup. A concurrent first call only repeats the
     * reflection.
     */
    @Volatile
    private var constructorRef: Constructor<SearchResultPartner>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SearchResultPartner)"

    override fun fromJson(reader: JsonReader): SearchResultPartner {
        var name: String? = null
        var parentId: String? = null
        var idData: String? = null
        var content: String? = null
        // Example: {"Title":"A","Parent":"B"} clears bits 0 and 1, giving 0xfffffffc, so idData
        // and content take their null defaults.
        var mask0 = -1
        reader.beginObject()
        // A key seen twice keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    parentId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    idData = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also skips nested objects or arrays, so unknown fields of any
                    // shape are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The cleared mask bits tell the synthetic constructor which defaults to keep.
        val localConstructor: Constructor<SearchResultPartner> = this.constructorRef ?:
                SearchResultPartner::class.java.getDeclaredConstructor(
                String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(
                        name,
                        parentId,
                        idData,
                        content, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SearchResultPartner?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Title, Parent, Id and Content are written in that fixed order, with idData written under
        // Id. Null fields follow the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("Title")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("Parent")
        nullableStringAdapter.toJson(writer, value.parentId)
        writer.name("Id")
        nullableStringAdapter.toJson(writer, value.idData)
        writer.name("Content")
        nullableStringAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
