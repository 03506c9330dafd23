/*
 * Holds the integer read from JSON key "contact" as contactId; it is Serializable.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class ContactConnection(
    @Json(name = "contact")
    val contactId: Int
) : Serializable
