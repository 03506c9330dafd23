/*
 * Wraps a list of content fields, defaulting to empty, for JSON and Java serialization.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioIdeaBoardContentFieldWrapper : APIEntity(), Serializable {
    var fields: List<PortfolioIdeaContentField> = mutableListOf()
}
