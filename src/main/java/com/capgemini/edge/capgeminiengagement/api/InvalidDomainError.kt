/*
 * Adds no state; only its type sets it apart among EmailVerifyError cases.
 */
package com.capgemini.edge.capgeminiengagement.api

class InvalidDomainError : EmailVerifyError()
