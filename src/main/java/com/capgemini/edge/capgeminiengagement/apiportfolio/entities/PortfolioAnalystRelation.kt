/*
 * Models one taxonomy term read from JSON, with every field optional and defaulting to null. Terms
 * nest through childrens, a list of the same type, so a tree of any depth deserializes. name and
 * externalUrl are var and may be changed after parsing. The open members let subclasses override
 * them.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class PortfolioAnalystRelation(
  @Json(name = "term_id")
  open val termId: Int? = null,
  @Json(name = "name")
  open var name: String? = null,
  @Json(name = "slug")
  open val slug: String? = null,
  @Json(name = "term_group")
  open val termGroup: Int? = null,
  @Json(name = "term_taxonomy_id")
  open val termTaxonomyId: Int? = null,
  @Json(name = "taxonomy")
  open val taxonomy: String? = null,
  @Json(name = "description")
  open val description: String? = null,
  @Json(name = "external_url")
  open var externalUrl: String? = null,
  @Json(name = "parent")
  open val parent: Int? = null,
  @Json(name = "count")
  open val count: Int? = null,
  @Json(name = "childrens")
  open val childrens: List<PortfolioAnalystRelation>? = null
):Serializable
