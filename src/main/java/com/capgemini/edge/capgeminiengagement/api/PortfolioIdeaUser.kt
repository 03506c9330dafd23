/*
 * Describes a user by id, name, role, avatar and email, each starting non-null at zero or an empty
 * string.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioIdeaUser : Serializable {

    var id: Int? = 0

    var name = ""

    var role: String? = ""

    var avatar: String? = ""

    var email = ""
}
