/*
 * Holds one company setting: plain string, date and integer fields, plus an object of related
 * records read from the _embedded key. The value2 to value5 getters turn a stored null into an
 * empty string. The type, company, content and section properties read from embed. Because
 * SettingCompanyEmbed is immutable, each of their setters replaces embed with a copy that changes
 * only that one field.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
open class SettingCompany : APIEntity(), Serializable {

    var idSettingCompany = ""
    var idCompany = ""
    var idType = ""
    var code = ""
    var value = ""

    /**
     * For example, after value2 = null, reading value2 gives "" while the backing field still
     * holds null.
     */
    var value2 : String? = ""
    get() = field ?: ""
    var value3 : String? = ""
    get() = field ?: ""
    var value4 : String? = ""
    get() = field ?: ""
    var value5 : String? = ""
    get() = field ?: ""

    var valueDescription = ""
    var date1: Date? = null
    var intValue1 = 0
    var intValue2 = 0
    var intValue3 = 0
    var idContent: String? = null
    var order = 0

    var idSettingCompanyParent: String? = null

    @Json(name = "_embedded")
    var embed: SettingCompanyEmbed = SettingCompanyEmbed()

    var type: SettingType?
        get() = embed.type
        set(value) {
            // copy builds a new embed that keeps company, content and section, so any other holder
            // of the old embed object does not see the change.
            embed = embed.copy(type = value)
        }

    var company: Company?
        get() = embed.company
        set(value) {
            embed = embed.copy(company = value)
        }

    var content: Content?
        get() = embed.content
        set(value) {
            embed = embed.copy(content = value)
        }

    var section: SettingCompany?
        get() = embed.section
        set(value) {
            embed = embed.copy(section = value)
        }

    companion object {
        const val entityName = "settingcompany"
    }

    @JsonClass(generateAdapter = true)
    data class SettingCompanyEmbed(
        @Json(name = "Company") val company: Company? = null,
        @Json(name = "Type") val type: SettingType? = null,
        @Json(name = "Content") val content: Content? = null,
        @Json(name = "Section") val section: SettingCompany? = null
    ) : Serializable
}
