/*
 * Converts ContentFieldValue to and from JSON by walking the object's keys one at a time. Reading
 * collects each known key into a local, skips unknown keys, then starts from a default
 * ContentFieldValue and copies in only what the JSON supplied. A JSON null on a non-null property
 * throws, while nullable properties accept it. Writing emits every property under its JSON name in
 * a fixed order, using adapters taken from the Moshi instance at construction.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class ContentFieldValueJsonAdapter(moshi: Moshi) : JsonAdapter<ContentFieldValue>() {

    /**
     * selectName returns a name's index in this list, and the branches of fromJson match on those
     * indices, so reordering or inserting a name here means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_embedded",
            "idContent",
            "idContentField",
            "idContentFieldOption",
            "idContentFieldValue",
            "idFile",
            "value")

    private val contentFieldValueEmbedAdapter: JsonAdapter<ContentFieldValue.ContentFieldValueEmbed> =
            moshi.adapter(ContentFieldValue.ContentFieldValueEmbed::class.java, emptySet(), "embed")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "idContent")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "idContentFieldOption")

    // The qualifier on this field is read back via reflection below
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(ContentFieldValueJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"),
            "idFile")

    override fun toString(): String {
        // 39 is the exact length of the text: 21 for the prefix, 17 for the class name and 1 for
        // the closing parenthesis.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("ContentFieldValue").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ContentFieldValue {
        var embed: ContentFieldValue.ContentFieldValueEmbed? = null
        var idContent: String? = null
        var idContentField: String? = null
        var idContentFieldOption: String? = null
        // The *Set flags tell a key sent as null apart from a key left out, which a null local
        // alone cannot do.
        var idContentFieldOptionSet = false
        var idContentFieldValue: String? = null
        var idContentFieldValueSet = false
        var idFile: String? = null
        var valueFallbackNullString: String? = null
        var valueSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key the name is still unread, so both the name and its value
                    // must be skipped before the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    embed = contentFieldValueEmbedAdapter.fromJson(reader)
                    // embed is non-null, so "_embedded": null is an error rather than a reset to
                    // the default.
                    if (embed == null) {
                        throw Util.unexpectedNull("embed", "_embedded", reader)
                    }
                }
                1 -> {
                    idContent = stringAdapter.fromJson(reader)
                    if (idContent == null) {
                        throw Util.unexpectedNull("idContent", "idContent", reader)
                    }
                }
                2 -> {
                    idContentField = stringAdapter.fromJson(reader)
                    if (idContentField == null) {
                        throw Util.unexpectedNull("idContentField", "idContentField", reader)
                    }
                }
                3 -> {
                    idContentFieldOption = nullableStringAdapter.fromJson(reader)
                    idContentFieldOptionSet = true
                }
                4 -> {
                    idContentFieldValue = nullableStringAdapter.fromJson(reader)
                    idContentFieldValueSet = true
                }
                5 -> {
                    // If the qualified adapter still yields null, this fails in the same way as
                    // the other non-null strings.
                    idFile = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idFile == null) {
                        throw Util.unexpectedNull("idFile", "idFile", reader)
                    }
                }
                6 -> {
                    valueFallbackNullString = nullableStringAdapter.fromJson(reader)
                    valueSet = true
                }
            }
        }
        reader.endObject()
        // Because it starts from a default instance, missing keys keep their defaults:
        // {"idContent":"7"} yields idContent "7", idContentField "", idFile "" and an empty
        // ContentFieldValueEmbed.
        return ContentFieldValue().apply {
            this.embed = embed ?: this.embed
            this.idContent = idContent ?: this.idContent
            this.idContentField = idContentField ?: this.idContentField
            // A present null replaces the default here, whereas the ?: lines above can only copy
            // in a non-null value.
            this.idContentFieldOption = if (idContentFieldOptionSet) idContentFieldOption else this.idContentFieldOption
            this.idContentFieldValue = if (idContentFieldValueSet) idContentFieldValue else this.idContentFieldValue
            this.idFile = idFile ?: this.idFile
            this.value = if (valueSet) valueFallbackNullString else this.value
        }
    }

    override fun toJson(writer: JsonWriter, value: ContentFieldValue?) {
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("_embedded")
        contentFieldValueEmbedAdapter.toJson(writer, value?.embed)
        writer.name("idContent")
        stringAdapter.toJson(writer, value?.idContent)
        writer.name("idContentField")
        stringAdapter.toJson(writer, value?.idContentField)
        writer.name("idContentFieldOption")
        nullableStringAdapter.toJson(writer, value?.idContentFieldOption)
        writer.name("idContentFieldValue")
        nullableStringAdapter.toJson(writer, value?.idContentFieldValue)
        writer.name("idFile")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value?.idFile)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value?.value)
        writer.endObject()
    }
}
