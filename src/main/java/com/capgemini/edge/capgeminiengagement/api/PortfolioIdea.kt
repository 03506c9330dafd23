/*
 * Holds one portfolio idea with a default for every property, so an object made by the no-argument
 * constructor is usable before any JSON fills it.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * Asks Moshi for a dedicated adapter class; Serializable also requires every object stored in
 * these properties to be serializable.
 */
@JsonClass(generateAdapter = true)
class PortfolioIdea : APIEntity(), Serializable {
    var category: PortfolioIdeaCategory? = null

    var challenge: IdeaBoardChallenge? = null

    var id: Int = 0

    var image: PortfolioIdeaImage? = null

    var location: PortfolioIdeaLocation? = null

    var status: PortfolioIdeaStatus? = null

    var title: String = ""

    var date: String = ""

    var excerpt: String = ""

    var content: String = ""

    var userVoted: Boolean = false

    var votes: Int = 0

    var gallery: List<PortfolioIdeaImage> = mutableListOf()

    var users: List<PortfolioIdeaUser> = mutableListOf()

    var fields: List<PortfolioIdeaContentField> = mutableListOf()

    var comments: Int? = 0

    var completeLevel: Int? = 0

    var feature: String = ""

}
