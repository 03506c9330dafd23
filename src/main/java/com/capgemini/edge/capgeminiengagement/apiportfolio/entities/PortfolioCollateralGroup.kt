/*
 * Describes a named, nestable group of collateral, where each group may hold files and child
 * groups of its own.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Portfolio collateral group entity.
 */
@JsonClass(generateAdapter = true)
open class PortfolioCollateralGroup(
    @Json(name = "term_id") open val termId: Int? = null,
    open var name: String? = null,
    open val slug: String? = null,
    @Json(name = "term_group") open val termGroup: Int? = null,
    @Json(name = "term_taxonomy_id") open val termTaxonomyId: Int? = null,
    open val description: String? = null,
    open val parent: Int? = null,
    open val count: Int? = null,
    open val order: String? = null,
    @Json(name = "subgroup") open val subGroups: List<PortfolioCollateralGroup>? = null,
    open val files: List<GPortExternalFileEntity>? = null
) : Serializable {

    /**
     * True when the group and every nested subgroup hold no files; e.g. no files plus one subgroup
     * with empty files and no subgroups gives true, while one file at any depth gives false.
     */
    fun isEmpty(): Boolean =
        files.isNullOrEmpty() && subGroups.let { it.isNullOrEmpty() || it.all { group -> group.isEmpty() } }
}
