/*
 * Extends PortfolioCommonData with a logo and link, passing null as the parent's second argument
 * and defaulting type to ButtonOfferPartners.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass
import unnamed.PortfolioCommonData
import unnamed.UiStyleName

@JsonClass(generateAdapter = true)
open class PortfolioOfferPartnersData(
    title:String,
    idData: String? =null,
    type: UiStyleName = UiStyleName.ButtonOfferPartners,
    var logo: String? =null,
    var link: String? =null
) : PortfolioCommonData(
    title,
    null,
    idData = idData,
    type = type
)
