/*
 * Serializable API entity linking a user to a permission, with a Moshi-generated JSON adapter. The
 * three ids default to empty strings and the embedded Permission to null.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class UserPermission : APIEntity(), Serializable {
    var idUserPermission: String? = ""
    var idPermission: String? = ""
    var idUser: String? = ""
    var Permission: Permission? = null

    /**
     * Each constant's toString yields the exact property name, including the capitalised
     * 'Permission'.
     */
    enum class Properties(internal val fieldDbName: String) {

        IDUSERPERMISSION("idUserPermission"),
        IDPERMISSION("idPermission"),
        IDUSER("idUser"),
        PERMISSION("Permission");

        override fun toString(): String {
            return this.fieldDbName
        }
    }

}
