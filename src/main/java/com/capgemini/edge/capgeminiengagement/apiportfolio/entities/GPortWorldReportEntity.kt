/*
 * Holds a world report as read by Moshi: an optional id, optional meta, and three optional
 * rendered-text wrappers for title, excerpt and content.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GPortWorldReportEntity (
    val id: Int?,
    val title: GPortWorldReportEntityContent?,
    val excerpt: GPortWorldReportEntityContent?,
    val meta: GPortWorldReportEntityMeta?,
    val content: GPortWorldReportEntityContent?
)
