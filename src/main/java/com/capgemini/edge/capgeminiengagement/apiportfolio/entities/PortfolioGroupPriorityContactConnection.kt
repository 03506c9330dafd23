/*
 * Links a group priority to a contact through text and taxonomy keys. contact is transient, so
 * Java serialization and the generated adapter skip it, and it stays null until set.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioGroupPriorityContactConnection(
        @Json(name = "group_priority-contact-conection-text") val text: String? = null,
        @Json(name = "group_priority-contact-conection-taxonomy") val taxonomy: Int? = null,
        @Transient var contact: PortfolioContact? = null) : Serializable
