/*
 * Holds an optional EmailVerifyError and a message that starts empty.
 */
package com.capgemini.edge.capgeminiengagement.api

class ResponseError {
  var error: EmailVerifyError? = null
  var message: String = ""
}
