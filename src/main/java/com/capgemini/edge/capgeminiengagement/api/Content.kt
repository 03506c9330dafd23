/*
 * Models a content record as a mutable, JSON-mapped entity whose nested "_embedded" object holds
 * its type, field values and history. Two convenience properties read and replace lists inside
 * that embed object. The Properties enum maps its constants to field names through toString.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.JsonQualifierAnnotation
import java.io.Serializable
import java.util.Date

/**
 * Content
 */
@JsonClass(generateAdapter = true)
open class Content : APIEntity(), Serializable {
    var idContent: String = ""
    /**
     * The type is nullable, but both accessors turn null into an empty string, so callers never
     * read null.
     */
    var idAdminLastUpdate: String? = ""
        get() = field ?: ""
        set(value) {
            field = value ?: ""
        }
    var idType: String = ""
    var status: String = ""
    @JsonQualifierAnnotation
    var highlightHome: Boolean? = null
    @JsonQualifierAnnotation
    var highlightSection: Boolean? = null
    var highlightMessage: String = ""
    @JsonQualifierAnnotation
    var isNotification: Boolean? = null
    /**
     * Only the getter replaces null, so a null can be stored, but every read returns 0.
     */
    var order:Int? = 0
        get() = field ?: 0
    var createdAt: Date? = null
    var updatedAt: Date? = null
    var importSource: String? = null
    var type:SettingCompany? = null
    var orderHighlight = 0

    @Json(name = "_embedded")
    var embedded: ContentEmbed = ContentEmbed()

    /**
     * Each read returns a new ArrayList copy, so adding to it leaves embedded unchanged. Changes
     * must go through the setter, which puts in a copied ContentEmbed because that class's fields
     * are read-only.
     */
    var contentFieldValue: ArrayList<ContentFieldValue>
        get() = ArrayList(embedded.contentFieldValue ?: listOf())
        set(value) {
            embedded = embedded.copy(contentFieldValue = value)
        }
    var contentHistoryList: List<ContentHistory>?
        get() = embedded.contentHistoryList
        set(value) {
            embedded = embedded.copy(contentHistoryList = value)
        }

    @JsonClass(generateAdapter = true)
    data class ContentEmbed (
        @Json(name = "Type") val type: SettingCompany? = null,
        @Json(name = "ContentFieldValue") val contentFieldValue: List<ContentFieldValue>? = null,
        @Json(name = "ContentHistory") val contentHistoryList: List<ContentHistory>? = null
    ): Serializable

    enum class Properties(val fieldDbName: String) {
        IDCONTENT("idContent"),
        IDADMINLASTUPDATE("idAdminLastUpdate"),
        IDTYPE("idType"),
        STATUS("status"),
        HIGHLIGHTHOME("highlightHome"),
        HIGHLIGHTSECTION("highlightSection"),
        HIGHLIGHTMESSAGE("highlightMessage"),
        ISNOTIFICATION("isNotification"),
        ORDER("order"),
        IMPORTSOURCE("importSource"),
        ORDERHIGHLIGHT("orderHighlight"),
        TYPE("type"),
        /**
         * This name matches the JSON key of the embedded list, unlike the top-level names above
         * it.
         */
        CONTENTFIELDVALUE("ContentFieldValue");

        /**
         * Returning the field name lets a constant stand in directly where the name string is
         * needed; for example, "$ORDER" yields "order".
         */
        override fun toString(): String {
            return fieldDbName
        }
    }

    companion object {
        const val entityName = "content"
    }
}
