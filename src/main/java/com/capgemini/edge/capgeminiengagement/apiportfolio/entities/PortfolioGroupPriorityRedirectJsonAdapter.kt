/*
 * Converts PortfolioGroupPriorityRedirect to and from a JSON object with the keys
 * gp-redirect-post-type and gp-redirect-post-id, both handled as nullable strings. Reading
 * collects whichever keys appear into locals and a bitmask. It then builds the object through
 * Kotlin's synthetic default-arguments constructor, which is looked up by reflection on first use
 * and cached.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PortfolioGroupPriorityRedirectJsonAdapter(
moshi: Moshi
) : JsonAdapter<PortfolioGroupPriorityRedirect>() {
    /**
     * The order of these names is what selectName returns, so in fromJson index 0 means post type
     * and index 1 means id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gp-redirect-post-type",
    "gp-redirect-post-id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
    emptySet(), "postType")

    /**
     * Volatile so that a constructor cached by one thread is visible to the others; concurrent
     * first calls may each look it up and store the same result.
     */
    @Volatile
    private var constructorRef: Constructor<PortfolioGroupPriorityRedirect>? = null

    /**
     * Capacity 52 is the exact length of the result: 21 characters of prefix, 30 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("PortfolioGroupPriorityRedirect").append(')') }

    override fun fromJson(reader: JsonReader): PortfolioGroupPriorityRedirect {
        var postType: String? = null
        var id: String? = null
        // Every bit starts set, which tells the constructor to use the declared default; reading a
        // key clears its bit, so with only the id key present mask0 ends as -3 and post type keeps
        // its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    postType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef ?:
        PortfolioGroupPriorityRedirect::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return localConstructor.newInstance(
            postType,
            id,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PortfolioGroupPriorityRedirect?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gp-redirect-post-type")
        nullableStringAdapter.toJson(writer, value_.postType)
        writer.name("gp-redirect-post-id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
