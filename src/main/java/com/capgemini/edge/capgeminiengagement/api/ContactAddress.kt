/*
 * Contact address entity whose category arrives nested under "_embedded" as "ContactCategory". The
 * contactCategory property reads through embed and creates the wrapper on write, so callers never
 * need to handle ContactAddressEmbed themselves.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class ContactAddress : APIEntity(), Serializable {
    var idContactAddress: String = ""

    var idContactCategory: String = ""

    var email: String = ""

    @Json(name = "_embedded")
    var embed: ContactAddressEmbed? = null

    @JsonClass(generateAdapter = true)
    class ContactAddressEmbed {
        @Json(name = "ContactCategory")
        var contactCategory: SettingCompany? = null
    }

    /**
     * Returns null when embed is missing. Setting any value, null included, leaves a non-null
     * embed behind.
     */
    var contactCategory: SettingCompany?
        get() = embed?.contactCategory
        set(contactCategory) {
            val contactAddressEmbed = embed ?: ContactAddressEmbed()
            contactAddressEmbed.contactCategory = contactCategory
            embed = contactAddressEmbed
        }

    companion object {
        const val entityName = "contactaddress"
    }
}
