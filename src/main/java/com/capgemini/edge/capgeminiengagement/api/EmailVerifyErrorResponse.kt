/*
 * Holds one message string, which stays empty until the adapter reads a message key.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EmailVerifyErrorResponse{
    var message : String = ""

}
