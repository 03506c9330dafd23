/*
 * Holds one content field value as the API sends it: ids, an optional option id, a raw value, a
 * file id and an "_embedded" block. The three read-only properties near the end read the related
 * Content, ContentField and ContentFieldOption out of that block. Every stored property is a
 * mutable var with a default, so an instance can be created empty and filled in afterwards, which
 * is how its JSON adapter builds it.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class ContentFieldValue : APIEntity(), Serializable
{
    var idContentFieldValue: String? = null
    // Non-null with an empty default, so an instance built without this key holds "" rather than
    // null.
    var idContent: String = ""
    var idContentField: String = ""

    var idContentFieldOption: String? = null

    var value: String? = null

    // Missing or null idFile falls back to an empty string
    @FallbackEmptyString
    var idFile: String = ""

    ///////////////////////////////////////////////////////////////////////////
    // Embedding
    ///////////////////////////////////////////////////////////////////////////
    @Json(name = "_embedded")
    var embed: ContentFieldValueEmbed = ContentFieldValueEmbed()

    // Reads through embed on every access, so this stays null until an "_embedded" object that
    // carries a Content has been assigned.
    val content: Content?
        get() = embed.content

    val contentFieldOption: ContentFieldOption?
        get() = embed.contentFieldOption

    val contentField: ContentField?
        get() = embed.contentField

    @JsonClass(generateAdapter = true)
    data class ContentFieldValueEmbed (
        @Json(name = "Content") val content: Content? = null,
        @Json(name = "ContentFieldOption") val contentFieldOption: ContentFieldOption? = null,
        @Json(name = "ContentField") val contentField: ContentField? = null
    ) : Serializable

    enum class Properties constructor(val fieldDbName: String)
    {
        IDCONTENTFIELVALUE("idContentFieldValue"),
        IDCONTENT("idContent"),
        IDCONTENTFIELD("idContentField"),
        VALUE("value"),
        IDCONTENTFIELDOPTION("idContentFieldOption"),
        CONTENT("content"),
        CONTENTFIELD("contentField"),
        CONTENTFIELDOPTION("contentFieldOption");

        /**
         * Returning the name itself lets an entry be dropped straight into a string where that
         * field name is expected.
         */
        override fun toString(): String
        {
            return this.fieldDbName
        }
    }
}
