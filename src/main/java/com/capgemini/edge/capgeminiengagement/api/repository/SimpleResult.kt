package com.capgemini.edge.capgeminiengagement.api.repository

import com.squareup.moshi.JsonClass
import unnamed.BooleanFromInt

/**
 * The {"result": 0|1} answer of the main API's simple actions (team member reaction, user data).
 */
@JsonClass(generateAdapter = true)
class SimpleResult {
    /**
     * Stays false when the response has no result key.
     */
    @BooleanFromInt
    var result: Boolean = false
}
