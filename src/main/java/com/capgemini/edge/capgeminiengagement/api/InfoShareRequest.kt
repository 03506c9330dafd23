/*
 * Carries one content id and a list of string ids, both required constructor arguments.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InfoShareRequest(var idContent: String, var ids: List<String>) : APIEntity() {
    companion object {
        const val entityName = "sharecontent"
    }
}
