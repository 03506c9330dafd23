/*
 * Holds a single integer result read from JSON, defaulting to zero when absent.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class InfoShareResult : APIEntity(), Serializable {
    @FallbackZero
    var result: Int = 0
}
