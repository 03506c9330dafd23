/*
 * One news category from the API, with its ordering value, id, name and an integer news field.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class NewsCategory: APIEntity(), Serializable {
    var order: Int = 0
    var idCategory: String = String()
    var name: String = String()
    var news: Int = 0
}
