/*
 * Holds a collateral id, a message and a list of recipients, each starting empty, plus a fixed
 * entity name.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SendWorldReportEntity : APIEntity() {

    var idCollateral = ""
    var message = ""
    var recipients = mutableListOf<String>()

    companion object {
        const val entityName = "sendcollateral"
    }
}
