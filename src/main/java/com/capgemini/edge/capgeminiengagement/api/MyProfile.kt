/*
 * Profile data for a team member, exchanged as JSON. The text fields default to empty strings and
 * the list defaults to empty, while idCountry and role may be null.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class MyProfile : APIEntity(), Serializable {
    var contentFields : List<ContentFieldSimple> = ArrayList()
    var email: String = String()
    var idCountry : String? = null
    var linkedIn: String = String()
    var name: String = String()
    var phone: String = String()
    var quotation: String = String()
    var role : String? = null
    var specialityArea: String = String()

    companion object {
        const val entityName = "saveteammemberprofile"
    }
}
