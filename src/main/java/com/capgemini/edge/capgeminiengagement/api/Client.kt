/*
 * Holds a client record from the API, with plain fields that map to top-level JSON keys and
 * related entities nested under "_embedded" in ClientEmbedded. The delegating properties read
 * through to that nested object and return null while embed is absent. Their setters create the
 * nested object on the first write, so later writes fill the same instance. Both classes are
 * Serializable, so the nested object travels with its client.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable
import java.util.ArrayList

@JsonClass(generateAdapter = true)
open class Client : APIEntity(), Serializable {

    /**
     * Stays null until the JSON supplies "_embedded" or one of the delegating setters runs.
     */
    @Json(name = "_embedded")
    var embed: ClientEmbedded? = null
    var idCategory: String? = null
    var idClient: String = ""
    var idContent: String = ""
    var idLogo: String = ""
    var idCountry: String = ""
    var idSector: String = ""
    var name: String = ""
    var headline: String = ""
    var contentClient: String = ""
    @Json(name = "URL")
    var url: String = ""
    @Json(name = "partnershipStatus")
    var partnershipStatus: String = ""
    /**
     * The JSON key differs from the property name, so partnershipType reads and writes
     * "typeOfPartnership".
     */
    @Json(name = "typeOfPartnership")
    var partnershipType: String = ""
    var awards: String = ""

    var category: SettingCompany?
        get() = embed?.category
        set(value) {
            // On a fresh client, setting category and then logo fills one shared ClientEmbedded;
            // even assigning null creates an empty embedded object.
            if (embed == null) embed = ClientEmbedded()
            embed?.category = value
        }

    var content: Content?
        get() = embed?.content
        set(value) {
            if (embed == null) embed = ClientEmbedded()
            embed?.content = value
        }

    var country: SettingGlobal?
        get() = embed?.country
        set(value) {
            if (embed == null) embed = ClientEmbedded()
            embed?.country = value
        }

    var logo: File?
        get() = embed?.logo
        set(value) {
            if (embed == null) embed = ClientEmbedded()
            embed?.logo = value
        }

    var sector: SettingCompany?
        get() = embed?.sector
        set(value) {
            if (embed == null) embed = ClientEmbedded()
            embed?.sector = value
        }

    var teamMembers: ArrayList<TeamMember>?
        get() = embed?.teamMembers
        set(value) {
            if (embed == null) embed = ClientEmbedded()
            embed?.teamMembers = value
        }

    @JsonClass(generateAdapter = true)
    class ClientEmbedded : Serializable {

        @Json(name = "Category")
        var category: SettingCompany? = null

        @Json(name = "Content")
        var content: Content? = null

        @Json(name = "Country")
        var country: SettingGlobal? = null

        @Json(name = "Logo")
        var logo: File? = null

        @Json(name = "Sector")
        var sector: SettingCompany? = null

        @Json(name = "TeamMembers")
        var teamMembers: ArrayList<TeamMember>? = null
    }

}
