/*
 * Converts JSON objects to and from PostTwitter with Moshi. fromJson matches keys by their
 * position in options and reads each value through one of the two shared String adapters. It
 * records in a bitmask which optional values arrived, then builds the object through Kotlin's
 * default-argument constructor, which is looked up by reflection once and cached. toJson writes
 * all five keys in a fixed order. Only id is required: a null id or an absent id throws.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostTwitterJsonAdapter(moshi: Moshi) : JsonAdapter<PostTwitter>() {

    /**
     * The order of these names must match the indices 0 to 4 handled in fromJson; selectName
     * returns -1 for any other key, which is then skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("id", "createdAt", "text", "twitterId", "permalink")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),"id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,emptySet(),"date")

    @Volatile
    private var constructorRef: Constructor<PostTwitter>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"PostTwitter"})"

    override fun fromJson(reader: JsonReader): PostTwitter? {
        var id: String? = null
        var date: String? = null
        var text: String? = null
        var twitterId: String? = null
        var link: String? = null

        // Each set bit tells the default-argument constructor to use that parameter's default, so
        // starting at -1 means every optional parameter defaults until its key is read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id=stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                // Clearing a bit makes the constructor take the parsed value even if it is null;
                // JSON holding only id and text leaves mask0 = 0xfffffffb, so date, twitterId and
                // link take their defaults.
                1 -> { date = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffd.toInt()}
                2 -> { text = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffb.toInt() }
                3 -> { twitterId = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffff7.toInt() }
                4 -> { link = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xffffffef.toInt() }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Cached after the first call, and @Volatile lets other threads see the stored reference;
        // the trailing Integer and marker parameters select Kotlin's default-argument constructor.
        val localConstructor = constructorRef ?: PostTwitter::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }


        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            date,
            text,
            twitterId,
            link,
            mask0,
            null
        )
    }


    override fun toJson(writer: JsonWriter, value_: PostTwitter?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.date)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("twitterId")
        nullableStringAdapter.toJson(writer, value_.twitterId)
        writer.name("permalink")
        nullableStringAdapter.toJson(writer, value_.link)
        writer.endObject()
    }
}
