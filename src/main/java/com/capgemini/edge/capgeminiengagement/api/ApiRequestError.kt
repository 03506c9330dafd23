package com.capgemini.edge.capgeminiengagement.api

/**
 * Super class exception for an exception in API communications.
 *
 * @property statusCode HTTP status code.
 * @property statusMessage HTTP status message.
 * @param message Exception error message.
 * @param cause Exception inner cause.
 */
sealed class ApiRequestError(
    val statusCode: Int? = null,
    val statusMessage: String? = null,
    message: String? = null,
    cause: Throwable? = null) : Exception(message, cause)
