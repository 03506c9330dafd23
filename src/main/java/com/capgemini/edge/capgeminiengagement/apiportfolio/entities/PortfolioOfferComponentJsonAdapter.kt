/*
 * Converts PortfolioOfferComponent to and from a JSON object whose six keys match its property
 * names. fromJson reads each known key with a shared nullable Int, String or
 * PortfolioOfferRedirect adapter and skips unknown keys. It tracks in mask0 which optional
 * properties appeared, then builds the object through the cached synthetic defaults constructor,
 * so absent keys take their declared defaults. toJson writes all six keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PortfolioOfferComponentJsonAdapter(moshi: Moshi) :
    JsonAdapter<PortfolioOfferComponent>() {
    /**
     * Indices 0 to 5 follow this list and must stay aligned with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "title", "link",
            "order", "redirect")

    /**
     * One adapter serves both id and order, just as the String adapter serves name, title and
     * link.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val nullablePortfolioOfferRedirectAdapter: JsonAdapter<PortfolioOfferRedirect?> =
        moshi.adapter(PortfolioOfferRedirect::class.java, emptySet(), "redirect")

    @Volatile
    private var constructorRef: Constructor<PortfolioOfferComponent>? = null

    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PortfolioOfferComponent").append(')')
    }

    public override fun fromJson(reader: JsonReader): PortfolioOfferComponent {
        var id: Int? = null
        var name: String? = null
        var title: String? = null
        var link: String? = null
        var order: Int? = null
        var redirect: PortfolioOfferRedirect? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id has no default in the data class, so no mask bit is cleared for it, and a
                // missing id is passed as null.
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Each branch clears the bit for its parameter position: name is bit 1, title
                    // bit 2, link bit 3, order bit 4 and redirect bit 5. For example, JSON with
                    // only name and order clears 2 and 16 from -1, giving -19, so title, link and
                    // redirect take their defaults.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    order = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    redirect = nullablePortfolioOfferRedirectAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<PortfolioOfferComponent> =
            this.constructorRef ?:
                PortfolioOfferComponent::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, PortfolioOfferRedirect::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
            }
        return localConstructor.newInstance(
            id,
            name,
            title,
            link,
            order,
            redirect,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value: PortfolioOfferComponent?) {
        // Null values are rejected here. Wrapping the adapter with nullSafe() makes it write JSON
        // null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("order")
        nullableIntAdapter.toJson(writer, value.order)
        writer.name("redirect")
        nullablePortfolioOfferRedirectAdapter.toJson(writer, value.redirect)
        writer.endObject()
    }
}
