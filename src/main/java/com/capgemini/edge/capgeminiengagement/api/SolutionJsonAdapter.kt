/*
 * Converts Solution objects to and from JSON objects using Moshi's streaming reader and writer.
 * The constructor asks the Moshi instance for one delegate adapter per property type, and a single
 * String adapter serves every non-null string property. fromJson routes each JSON key to its
 * delegate and stores the results in local variables. It then copies them onto a fresh Solution,
 * so keys missing from the input keep the defaults that Solution() sets. toJson writes every
 * property under the same key names that fromJson accepts.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SolutionJsonAdapter(moshi: Moshi) : JsonAdapter<Solution>() {
    /**
     * Key table for selectName. Each name's position is the index that the when in fromJson
     * matches, so adding or reordering a name here must be mirrored in those branches. The JSON
     * key "_embedded" fills the embed property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category",
            "content",
            "contentSolution",
            "email",
            "_embedded",
            "file",
            "headline",
            "idCategory",
            "idContent",
            "idFile",
            "idSolution",
            "lead",
            "videoURL")

    /**
     * Delegate for category. Its qualifier annotations are read back from this field by name, so
     * the string passed to getFieldJsonQualifierAnnotations must stay equal to the field name. The
     * last argument names the property for Moshi.
     */
    @field:IgnoreJson
    private val nullableSettingCompanyAtIgnoreJsonAdapter: JsonAdapter<SettingCompany?> =
            moshi.adapter(SettingCompany::class.java,
            Types.getFieldJsonQualifierAnnotations(SolutionJsonAdapter::class.java,
            "nullableSettingCompanyAtIgnoreJsonAdapter"), "category")

    @field:IgnoreJson
    private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content?> =
            moshi.adapter(Content::class.java,
            Types.getFieldJsonQualifierAnnotations(SolutionJsonAdapter::class.java,
            "nullableContentAtIgnoreJsonAdapter"), "content")

    /**
     * Shared by contentSolution and the other six non-null string properties. A null result from
     * it becomes an error in fromJson rather than a stored value.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(SolutionJsonAdapter::class.java,
            "stringAtFallbackEmptyStringAdapter"), "contentSolution")

    /**
     * Used only for email. Its type is nullable, so a null result is stored as is rather than
     * rejected.
     */
    @field:FallbackEmptyString
    private val nullableStringAtFallbackEmptyStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(SolutionJsonAdapter::class.java,
            "nullableStringAtFallbackEmptyStringAdapter"), "email")

    /**
     * Requested with an empty qualifier set, unlike the other delegates, which read their
     * annotations from their own fields.
     */
    private val nullableSolutionEmbedAdapter: JsonAdapter<Solution.SolutionEmbed?> =
            moshi.adapter(Solution.SolutionEmbed::class.java, emptySet(), "embed")

    @field:IgnoreJson
    private val nullableFileAtIgnoreJsonAdapter: JsonAdapter<File?> =
            moshi.adapter(File::class.java,
            Types.getFieldJsonQualifierAnnotations(SolutionJsonAdapter::class.java,
            "nullableFileAtIgnoreJsonAdapter"), "file")

    /**
     * The initial capacity of 30 equals the exact length of the returned text.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Solution").append(')')
    }

    /**
     * Reads one JSON object and expects the reader to be positioned at its start. If a key repeats
     * in the input, the last value wins, because each branch overwrites its local variable.
     */
    override fun fromJson(reader: JsonReader): Solution {
        var category: SettingCompany? = null
        // The Set flags let a key given as JSON null be told apart from a key that is absent; a
        // null local alone could not separate the two cases.
        var categorySet = false
        var content: Content? = null
        var contentSet = false
        var contentSolution: String? = null
        var email: String? = null
        var emailSet = false
        var embed: Solution.SolutionEmbed? = null
        var embedSet = false
        var file: File? = null
        var fileSet = false
        var headline: String? = null
        var idCategory: String? = null
        var idContent: String? = null
        var idFile: String? = null
        var idSolution: String? = null
        var lead: String? = null
        var videoURL: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    category = nullableSettingCompanyAtIgnoreJsonAdapter.fromJson(reader)
                    categorySet = true
                }
                1 -> {
                    content = nullableContentAtIgnoreJsonAdapter.fromJson(reader)
                    contentSet = true
                }
                2 -> contentSolution = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentSolution", "contentSolution", reader)
                3 -> {
                    email = nullableStringAtFallbackEmptyStringAdapter.fromJson(reader)
                    emailSet = true
                }
                4 -> {
                    embed = nullableSolutionEmbedAdapter.fromJson(reader)
                    embedSet = true
                }
                5 -> {
                    file = nullableFileAtIgnoreJsonAdapter.fromJson(reader)
                    fileSet = true
                }
                6 -> headline = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("headline", "headline", reader)
                7 -> idCategory = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idCategory", "idCategory", reader)
                8 -> idContent = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idContent", "idContent", reader)
                9 -> idFile = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idFile", "idFile", reader)
                10 -> idSolution = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idSolution", "idSolution", reader)
                11 -> lead = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lead", "lead", reader)
                12 -> videoURL = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("videoURL", "videoURL", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects and arrays, so
                    // unexpected keys never fail the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from Solution() means that any key absent from the input keeps the
        // constructor's default. For example, {"headline":"A"} yields headline "A", while lead,
        // idFile and the rest stay at their defaults.
        return Solution().apply {
            // Nullable properties are overwritten whenever their key appeared, so an explicit JSON
            // null replaces the default with null.
            this.category = if (categorySet) category else this.category
            this.content = if (contentSet) content else this.content
            // The non-null properties need only a null check here: a null local can only mean the
            // key was absent, because a null read would already have thrown.
            this.contentSolution = contentSolution ?: this.contentSolution
            this.email = if (emailSet) email else this.email
            this.embed = if (embedSet) embed else this.embed
            // Unlike category, content, email and embed, an explicit null for file falls back to
            // the default instead of replacing it.
            this.file = if (fileSet) file ?: this.file else this.file
            this.headline = headline ?: this.headline
            this.idCategory = idCategory ?: this.idCategory
            this.idContent = idContent ?: this.idContent
            this.idFile = idFile ?: this.idFile
            this.idSolution = idSolution ?: this.idSolution
            this.lead = lead ?: this.lead
            this.videoURL = videoURL ?: this.videoURL
        }
    }

    /**
     * Writes all thirteen properties in the key table's order. A null Solution throws, so callers
     * that must write null have to wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Solution?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        nullableSettingCompanyAtIgnoreJsonAdapter.toJson(writer, value.category)
        writer.name("content")
        nullableContentAtIgnoreJsonAdapter.toJson(writer, value.content)
        writer.name("contentSolution")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.contentSolution)
        writer.name("email")
        nullableStringAtFallbackEmptyStringAdapter.toJson(writer, value.email)
        // The embed property is written under "_embedded", the same key fromJson reads, so the
        // output parses back into the same property.
        writer.name("_embedded")
        nullableSolutionEmbedAdapter.toJson(writer, value.embed)
        writer.name("file")
        nullableFileAtIgnoreJsonAdapter.toJson(writer, value.file)
        writer.name("headline")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.headline)
        writer.name("idCategory")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idCategory)
        writer.name("idContent")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idContent)
        writer.name("idFile")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idFile)
        writer.name("idSolution")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idSolution)
        writer.name("lead")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.lead)
        writer.name("videoURL")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.videoURL)
        writer.endObject()
    }
}
