/*
 * Serializable badge entity with four String fields that default to "". Three of them carry the
 * FallbackEmptyString qualifier, so the generated adapter decodes those three through a qualified
 * adapter and decodes shortName through a plain one.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class Badge: APIEntity(), Serializable {

    companion object {
        const val entityName : String = "badge"
    }

    @FallbackEmptyString
    var idBadge : String = ""

    @FallbackEmptyString
    var idPicture : String = ""

    @FallbackEmptyString
    var name : String = ""


    var shortName : String = ""

}
