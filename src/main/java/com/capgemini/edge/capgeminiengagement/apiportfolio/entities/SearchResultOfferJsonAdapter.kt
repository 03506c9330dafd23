/*
 * Converts SearchResultOffer to and from JSON with Moshi. fromJson matches each key against four
 * known names, stores the value in a local and clears that key's mask bit. It then calls the
 * default-argument constructor, so absent keys take the class defaults. Unlike the group-priority
 * adapter, this one accepts a null Title, and Parent goes through an Int adapter.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchResultOfferJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchResultOffer>() {
    /**
     * Positions 0 to 3 here are the when branches in fromJson, so reordering one means reordering
     * the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Title",
            "Parent",
            "Id",
            "Content")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * The adapter uses the boxed Integer type so that a JSON null can be returned for Parent.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "parentId")

    @Volatile
    private var constructorRef: Constructor<SearchResultOffer>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SearchResultOffer)"

    override fun fromJson(reader: JsonReader): SearchResultOffer {
        var name: String? = null
        var parentId: Int? = null
        var id: String? = null
        var content: String? = null
        // The four keys use bits 0 to 3. Example: {"Id":"7"} alone clears only bit 2, leaving
        // 0xfffffffb, so name defaults to empty and parentId and content default to null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for Title stores null and still clears bit 0, so the empty
                    // default is not applied.
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    parentId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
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
        val localConstructor: Constructor<SearchResultOffer> = this.constructorRef ?:
                SearchResultOffer::class.java.getDeclaredConstructor(
                String::class.java, Int::class.javaObjectType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The last two arguments fill the mask and marker slots of Kotlin's default-argument
        // constructor. The lookup above selects that constructor by its trailing int and marker
        // parameters.
        return localConstructor.newInstance(
                        name,
                        parentId,
                        id,
                        content, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SearchResultOffer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written in a fixed order. Null fields follow the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("Title")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("Parent")
        nullableIntAdapter.toJson(writer, value.parentId)
        writer.name("Id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("Content")
        nullableStringAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
