/*
 * Reads and writes SearchResultPeople as a JSON object with six string keys. fromJson stores each
 * known value in values at its option index and clears that index's bit in mask0. It then builds
 * the result through the constructor that takes the six strings, an int mask and a marker. That
 * constructor applies the declared default to each parameter whose bit is still set. The
 * constructor is looked up by reflection once and kept in constructorRef.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All six fields are nullable strings, read in constructor order; absent keys keep their defaults.
 */
class SearchResultPeopleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchResultPeople>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Title", "Parent", "Id",
            "Meta_FeaturedImgUrl", "Meta_ContactRole", "Meta_ContactEmail")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Volatile so a constructor stored by one thread is seen by the others; threads racing on the
     * first read may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<SearchResultPeople>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SearchResultPeople)"

    override fun fromJson(reader: JsonReader): SearchResultPeople {
        val values = arrayOfNulls<String>(6)
        // Bit n cleared means constructor parameter n was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index == -1) {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            } else {
                values[index] = nullableStringAdapter.fromJson(reader)
                // An explicit null also clears the bit, so null, not the default, is passed. For a
                // body holding only Title and Id, bits 0 and 2 clear and mask0 goes from -1 to -6.
                mask0 = mask0 and (1 shl index).inv()
            }
        }
        reader.endObject()
        val localConstructor: Constructor<SearchResultPeople> = this.constructorRef ?:
                SearchResultPeople::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The final null fills the marker parameter.
        return localConstructor.newInstance(values[0], values[1], values[2], values[3], values[4],
                values[5], mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SearchResultPeople?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Title")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("Parent")
        nullableStringAdapter.toJson(writer, value.parentId)
        writer.name("Id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("Meta_FeaturedImgUrl")
        nullableStringAdapter.toJson(writer, value.photoURL)
        writer.name("Meta_ContactRole")
        nullableStringAdapter.toJson(writer, value.contactRole)
        writer.name("Meta_ContactEmail")
        nullableStringAdapter.toJson(writer, value.contactEmail)
        writer.endObject()
    }
}
