package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

/**
 * User Basic Profile Data
 * Model class for saving the user's profile name
 */
@JsonClass(generateAdapter = true)
class UserBasicProfileDataEntity : APIEntity() {

    // region: - Fields & constants
    companion object {
        const val entityName = "saveuserprofile"
    }
    // endregion

    // region: - Public properties
    var name: String? = ""
    // endregion
}
