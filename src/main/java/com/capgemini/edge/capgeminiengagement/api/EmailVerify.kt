/*
 * Serializable request entity whose three properties keep their initial values unless the JSON
 * adapter finds a matching key.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true) class EmailVerify : APIEntity() , Serializable{
    var allowOAuth = true
    @FallbackEmptyString
    var email = ""
    @FallbackEmptyString("0")
    var sendCode = "0"


    companion object{
        const val entityName = "register"
    }

}
