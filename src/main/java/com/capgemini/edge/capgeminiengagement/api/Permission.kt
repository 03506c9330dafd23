/*
 * Holds one permission record for Moshi's generated adapter, with string fields that default to
 * empty rather than null, plus two constant code strings.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Permission : APIEntity(), Serializable {
    var idPermission: String? = ""
    var name: String? = ""
    var description: String? = ""
    var code: String? = ""
    var idParentPermission: String? = ""

    companion object {
        const val PERMISSION_SHOWALLCONTENT = "SHOWALLCONTENT"
        const val PERMISSION_SHOWPREVIEWCONTENT = "SHOWPREVIEWCONTENT"

    }
}
