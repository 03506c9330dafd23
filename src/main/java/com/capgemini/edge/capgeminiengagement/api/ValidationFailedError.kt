/*
 * An EmailVerifyError subtype with no members; only its type distinguishes it.
 */
package com.capgemini.edge.capgeminiengagement.api

class ValidationFailedError : EmailVerifyError()
