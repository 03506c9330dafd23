package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Partner group entry.
 *
 * @property id Group id
 * @property name Group name
 * @property isInActive Whether the group is inactive
 * @property groupHeader Header information of the group, read from "meta"
 */
@JsonClass(generateAdapter = true)
class PortfolioPartnerGroupedEntity(
    val id: Int = 0,
    val name: String = "",
    val isInActive: Boolean = false,
    @Json(name = "meta") val groupHeader: MetaPortfolioPartners?
) : Serializable
