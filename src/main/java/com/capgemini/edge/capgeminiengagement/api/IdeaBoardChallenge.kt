/*
 * Holds one idea-board challenge read from JSON by the generated adapter. String fields default to
 * empty and id defaults to zero. Category, image and status stay null unless the JSON supplies
 * them.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class IdeaBoardChallenge : APIEntity(), Serializable {
    var category: PortfolioChallengeCategory? = null
    @FallbackEmptyString
    var content: String = ""
    @FallbackEmptyString
    var date: String = ""
    @FallbackEmptyString
    var excerpt: String = ""
    @FallbackZero
    var id: Int = 0
    var image: PortfolioIdeaImage? = null
    var status: PortfolioIdeaStatus? = null
    @FallbackEmptyString
    var title: String = ""
}
