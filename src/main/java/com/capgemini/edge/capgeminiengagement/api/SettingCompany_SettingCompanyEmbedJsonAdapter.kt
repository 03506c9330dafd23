/*
 * Converts SettingCompany.SettingCompanyEmbed to and from a JSON object with the keys Company,
 * Type, Content and Section, handing each value to an adapter for its type. fromJson records which
 * keys it saw in a bit mask. It passes that mask to the class's Kotlin default-arguments
 * constructor, which it finds once by reflection and caches in constructorRef. As a result,
 * properties missing from the JSON take their declared defaults. toJson writes all four keys back.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SettingCompany_SettingCompanyEmbedJsonAdapter(moshi: Moshi) :
        JsonAdapter<SettingCompany.SettingCompanyEmbed>() {
    /**
     * Capitalized keys; their order fixes the indexes 0 to 3 used in fromJson and the mask bit
     * that each key clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("Company", "Type", "Content", "Section")
    private val nullableCompanyAdapter: JsonAdapter<Company?> =
        moshi.adapter(Company::class.java, emptySet(), "company")
    private val nullableSettingTypeAdapter: JsonAdapter<SettingType?> =
        moshi.adapter(SettingType::class.java, emptySet(), "type")
    private val nullableContentAdapter: JsonAdapter<Content?> =
        moshi.adapter(Content::class.java, emptySet(), "content")
    private val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
        moshi.adapter(SettingCompany::class.java, emptySet(), "section")

    /**
     * Caches the reflective constructor lookup; it is volatile so a value stored by one thread is
     * seen by others. Two threads may both look it up before either stores it, which only repeats
     * the lookup.
     */
    @Volatile private var constructorRef: Constructor<SettingCompany.SettingCompanyEmbed>? =
        null

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("SettingCompany.SettingCompanyEmbed").append(')')
    }

    override fun fromJson(reader: JsonReader): SettingCompany.SettingCompanyEmbed {
        var company: Company? = null
        var type: SettingType? = null
        var content: Content? = null
        var section: SettingCompany? = null
        // All bits set means "use the default" for every parameter, and each key read clears its
        // bit. E.g. JSON with only Type gives mask 0xfffffffd, which toInt turns into -3, so
        // company, content and section fall back to defaults while type is passed as read, even if
        // null.
        var mask = -1L
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    company = nullableCompanyAdapter.fromJson(reader)
                    // Clears bit 0, the Company parameter; the next branches clear bits 1, 2 and 3
                    // in parameter order.
                    mask = mask and 0xfffffffeL
                }
                1 -> {
                    type = nullableSettingTypeAdapter.fromJson(reader)
                    mask = mask and 0xfffffffdL
                }
                2 -> {
                    content = nullableContentAdapter.fromJson(reader)
                    mask = mask and 0xfffffffbL
                }
                3 -> {
                    section = nullableSettingCompanyAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7L
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<SettingCompany.SettingCompanyEmbed>? =
            this.constructorRef
        if (localConstructor == null) {
            // The signature must match the constructor Kotlin emits for default arguments: the
            // four properties, an Int mask and a DefaultConstructorMarker. Adding a property to
            // the class changes this signature.
            localConstructor =
                SettingCompany.SettingCompanyEmbed::class.java.getDeclaredConstructor(Company::class.java,
                    SettingType::class.java, Content::class.java, SettingCompany::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
        }
        // Parameters whose mask bit is still set are ignored and replaced by their defaults; the
        // marker argument is always null.
        return localConstructor!!.newInstance(
            company,
            type,
            content,
            section,
            mask.toInt(),
            /* DefaultConstructorMarker */ null
                                    )
    }

    /**
     * Writes all four keys even when their values are null; a null embed itself is refused.
     */
    override fun toJson(writer: JsonWriter, embed: SettingCompany.SettingCompanyEmbed?) {
        if (embed == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Company")
        nullableCompanyAdapter.toJson(writer, embed.company )
        writer.name("Type")
        nullableSettingTypeAdapter.toJson(writer, embed.type )
        writer.name("Content")
        nullableContentAdapter.toJson(writer, embed.content )
        writer.name("Section")
        nullableSettingCompanyAdapter.toJson(writer, embed.section )
        writer.endObject()
    }
}
