/*
 * Holds one portfolio item in mutable, nullable properties; its files and assets lists hold
 * further items of the same type, so items nest into a tree.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Portfolio asset entity.
 */
@JsonClass(generateAdapter = true)
class PortfolioAsset : Serializable {

    var id: Int? = null
    var title: String? = null
    var type: String? = null
    var link: String? = null
    var files: List<PortfolioAsset>? = null
    var assets: List<PortfolioAsset>? = null
}
