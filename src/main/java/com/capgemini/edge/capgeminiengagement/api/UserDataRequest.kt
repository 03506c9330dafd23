package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserDataRequest : APIEntity() {
    companion object {
        /**
         * Entity name for the user data endpoint.
         */
        const val entityName = "userdata"
    }

    /**
     * Defaults to an empty string, but the property is nullable, so a JSON null can replace it.
     */
    var action: String? = ""
}
