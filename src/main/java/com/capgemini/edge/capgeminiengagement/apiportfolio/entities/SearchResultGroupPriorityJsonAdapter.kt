/*
 * Converts SearchResultGroupPriority to and from JSON with Moshi. fromJson fills one local for
 * each known key and records in a bit mask which keys appeared. It then builds the object through
 * a reflected constructor that applies the class defaults for any key that was absent. toJson
 * writes the three keys in a fixed order. Both directions reuse the string adapters obtained once
 * from the Moshi instance.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchResultGroupPriorityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchResultGroupPriority>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is Title, 1 is Id and 2 is
     * Content.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Title",
            "Id",
            "Content")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * The constructor is looked up on the first fromJson call and cached. Two threads racing only
     * repeat the lookup, and volatile makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<SearchResultGroupPriority>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SearchResultGroupPriority)"

    override fun fromJson(reader: JsonReader): SearchResultGroupPriority {
        var name: String? = null
        var id: String? = null
        var content: String? = null
        // All bits start set, and each key that is present clears its bit. A bit still set makes
        // the constructor use that parameter's default. Example: JSON with only Title and Content
        // gives -1 & ~1 & ~4 = 0xfffffffa, so id falls back to its default of null.
        var mask0 = -1
        reader.beginObject()
        // A key that appears twice overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for Title throws, because name is non-null. A missing Title
                    // instead leaves bit 0 set, so the null passed below is replaced by the empty
                    // default.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "Title", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The cleared mask bits tell the synthetic constructor which defaults to keep.
        val localConstructor: Constructor<SearchResultGroupPriority> = this.constructorRef ?:
                SearchResultGroupPriority::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(
                        name,
                        id,
                        content, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SearchResultGroupPriority?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three names are written every time. Whether null values appear depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("Title")
        stringAdapter.toJson(writer, value.name)
        writer.name("Id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("Content")
        nullableStringAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
