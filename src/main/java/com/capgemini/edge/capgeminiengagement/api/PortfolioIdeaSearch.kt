/*
 * Holds one search hit for a portfolio idea, read from JSON keys id, title, votes, comments,
 * status and category, plus a nested data object and a url. parseToPortfolioIdea copies these
 * values into a new PortfolioIdea and takes the image and excerpt from the nested data, so search
 * hits can be used wherever ideas are expected.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioIdeaSearch : APIEntity(), Serializable {

    @Json(name = "id")
    var searchId: Int = 0

    @Json(name = "title")
    var searchTitle = ""

    @Json(name = "votes")
    var searchVotes: Int = 0

    @Json(name = "comments")
    var searchComments: Int? = 0

    @Json(name = "status")
    var searchStatus: PortfolioIdeaStatus? = null

    @Json(name = "category")
    var searchCategory: PortfolioIdeaCategory? = null

    var data: PortfolioIdeaSearchWrapper? = null

    var url = ""

    fun parseToPortfolioIdea(): PortfolioIdea {
        val portfolioIdea = PortfolioIdea()
        portfolioIdea.id = searchId
        portfolioIdea.title = searchTitle
        portfolioIdea.votes = searchVotes
        portfolioIdea.comments = searchComments
        portfolioIdea.status = searchStatus
        portfolioIdea.category = searchCategory
        portfolioIdea.image = data?.image
        // When data is missing, the excerpt becomes empty and the image stays null. Content and
        // url are not copied to the idea.
        portfolioIdea.excerpt = data?.excerpt ?: ""
        return portfolioIdea
    }

}
