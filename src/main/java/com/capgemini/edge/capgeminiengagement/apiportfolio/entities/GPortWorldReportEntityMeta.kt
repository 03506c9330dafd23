/*
 * Holds the metadata of a world report read from JSON: an optional featured image value, optional
 * qualifier-annotated external file groups, and optional contact connection ids.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.MoshiQualifier

@JsonClass(generateAdapter = true)
class GPortWorldReportEntityMeta(
    @Json(name = "featured_img_url")
    val imageId: String?,
    @MoshiQualifier
    @Json(name = "worldreports-external-files-connection-group")
    val externalFilesConnectionGroup: List<GPortWorldReportExternalFileConnectionGroupsId>?,
    @Json(name = "worldreports-contact-conection")
    val contactsIds: List<GPortWorldReportContactConnectionId>?
)
