/*
 * Holder for a page's meta block: two connection lists, a hero title and a content string, all
 * nullable and mutable.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import unnamed.MoshiQualifier

/**
 * Both list parameters carry MoshiQualifier, which the adapter also applies when it resolves their
 * list adapters.
 */
@JsonClass(generateAdapter = true)
class PageEntityMeta(
    @param:Json(name = "cg-portfolio-contact")
    @param:MoshiQualifier
    var contactConnections: List<ContactConnection>?,
    @param:Json(name = "cg-portfolio-collaterals")
    @param:MoshiQualifier
    var externalFilesConnections: List<ExternalFileConnection>?,
    @param:Json(name = "portfolio-hero-title")
    var screenTitle: String?,
    @param:Json(name = "content-one")
    var contentOne: String?
): Serializable
