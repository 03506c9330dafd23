/*
 * Moshi adapter that converts OrganisationRedirect to and from JSON objects. fromJson matches keys
 * against the option table, reads each recognised value with one shared nullable string adapter
 * and records which properties it saw in a bit mask. It then builds the object through Kotlin's
 * default-arguments constructor, which is looked up once by reflection and cached, so unread
 * properties take their declared defaults. toJson writes both keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrganisationRedirectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrganisationRedirect>() {

    /**
     * The order matters: indices 0 and 1 returned by selectName pick the matching when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "org-redirect-post-type",
        "org-redirect-post-id",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "redirectType",
    )

    /**
     * Volatile, so a constructor cached by one thread is seen by others; two threads racing here
     * only repeat the same lookup.
     */
    @Volatile
    private var constructorRef:
            Constructor<OrganisationRedirect>? =
        null

    override fun toString() = buildString(42) {
        append("GeneratedJsonAdapter(").append("OrganisationRedirect").append(')')
    }

    override fun fromJson(reader: JsonReader): OrganisationRedirect {
        var redirectType: String? = null
        var redirectId: String? = null
        // Each property read clears its bit; set bits tell the default constructor to use the default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra JSON fields
                    // never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    redirectType = nullableStringAdapter.fromJson(reader)
                    // Worked values: 0xfffffffe is -2, so reading only redirectType leaves mask
                    // -2, reading both keys gives -4, and reading neither keeps -1.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    redirectId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<OrganisationRedirect> = this.constructorRef ?:
        OrganisationRedirect::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
        // The arguments are the two values, the mask and a null marker, in the order of the
        // constructor looked up above.
        return localConstructor.newInstance(
            redirectType,
            redirectId,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: OrganisationRedirect?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("org-redirect-post-type")
        nullableStringAdapter.toJson(writer, value.redirectType)
        writer.name("org-redirect-post-id")
        nullableStringAdapter.toJson(writer, value.redirectId)
        writer.endObject()
    }
}
