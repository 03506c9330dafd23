/*
 * Declares the User entity whose Moshi adapter is generated; every property has a default, so a
 * key missing from the JSON leaves that default in place.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

import java.io.Serializable

import unnamed.JsonQualifierAnnotation

@JsonClass(generateAdapter = true)
class `User` : APIEntity(), Serializable {
    var idUser: String = ""
    var idCompany: String = ""
    var username: String = ""
    var email: String = ""
    var display_name: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var code: String = ""
    var isAdmin: Boolean = false
    var idPicture: String = ""
    var state: Int = 0
    /**
     * verified is the only nullable property and stays null until set; its adapter is looked up
     * with this qualifier.
     */
    @JsonQualifierAnnotation
    var verified: Boolean? = null
}
