/*
 * Holds three optional strings that Moshi maps under their own names; the class is
 * Java-serializable.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioQuote : Serializable {
    var contact: String? = null
    var html: String? = null
    var role: String? = null
}
