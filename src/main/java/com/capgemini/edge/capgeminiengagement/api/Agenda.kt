/*
 * Models an agenda entry read through Moshi's generated adapters, with scalar fields at the top
 * level and related records nested under an "_embedded" object. The convenience properties on
 * Agenda read from and write into that nested AgendaEmbedded holder, creating it on the first
 * write, so callers can work with location, files or content without touching the holder directly.
 * Both classes are Serializable.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.adapters.ViewType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date
import unnamed.JsonQualifierAnnotation

@JsonClass(generateAdapter = true)
open class Agenda : APIEntity(), Serializable {

    /**
     * Subclasses may override this to return another ViewType; the base class always reports ITEM.
     */
    open val itemViewType: ViewType
        get() = ViewType.ITEM

    var idAgendaEntry: String = ""
    var startDate: Date? = null
    var endDate: Date? = null
    var idContent: String = ""
    var idLocation: String = ""
    var idType: String = ""
    @JsonQualifierAnnotation var showRegisterButtons: Boolean = false
    var subject: String = ""
    var idFile: String = ""
    var title: String = ""
    var videoURL: String = ""
    var customCardTitle: String = ""
    var targetAudience: String = ""
    var filteredByKeyword: String? = null
    @JsonQualifierAnnotation var isOnline: Boolean = false
    var email: String = ""
    @JsonQualifierAnnotation var hideTime: Boolean = false
    var timezone: String = ""

    /**
     * Each getter returns null while embed is null. Each setter reuses the existing holder or
     * creates one, so setting location and then file leaves both values in the same
     * AgendaEmbedded.
     */
    var location: SettingCompany? get() = embed?.location; set(company) {embed = (embed ?: AgendaEmbedded()).apply { location = company }}
    var file: File? get() = embed?.file; set(file) {embed = (embed ?: AgendaEmbedded()).apply { this.file = file }}
    var type: SettingCompany? get() = embed?.type; set(company) {embed = (embed ?: AgendaEmbedded()).apply { type = company }}
    var teamMembers: List<TeamMember>? get() = embed?.teamMemberList; set(list) {embed = (embed ?: AgendaEmbedded()).apply { teamMemberList = list }}
    var additionalInfoList: List<SettingCompany>? get() = embed?.additionalInfoList; set(list) {embed = (embed ?: AgendaEmbedded()).apply { additionalInfoList = list }}
    /**
     * This property is read-only; setContent writes it using the same create-on-demand rule.
     */
    open val content: Content? get() = embed?.content
    fun setContent(ctx: Content) {embed = (embed ?: AgendaEmbedded()).apply { content = ctx }}
    var files: MutableList<File>? get() = embed?.files; set(files) {embed = (embed ?: AgendaEmbedded()).apply { this.files = files }}

    /**
     * Maps the JSON key "_embedded"; it stays null when a response has no such key.
     */
    @Json(name = "_embedded")
    open var embed: AgendaEmbedded? = null

    @JsonClass(generateAdapter = true)
    open class AgendaEmbedded: Serializable {
        /**
         * These capitalized names are the keys inside "_embedded"; each field keeps its null
         * default when its key is missing.
         */
        @Json(name = "AdditionalInformation") var additionalInfoList: List<SettingCompany>? = null
        @Json(name = "Content") var content: Content? = null
        @Json(name = "Location") var location: SettingCompany? = null
        @Json(name = "File") var file: File? = null
        @Json(name = "Type") var type: SettingCompany? = null
        @Json(name = "TeamMembers") var teamMemberList: List<TeamMember>? = null
        @Json(name = "Files") var files: MutableList<File>? = null
    }

    companion object {
        const val entityName = "agenda"
    }
}
