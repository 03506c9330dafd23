package com.capgemini.edge.capgeminiengagement.api

/**
 * Exception thrown when an API request fails authentication.
 *
 * @param statusCode HTTP status code.
 * @param statusMessage HTTP status message.
 * @param message Exception error message.
 * @param cause Exception inner cause.
 */
class ApiRequestAuthFailureError(
    statusCode: Int? = null,
    statusMessage: String? = null,
    message: String? = null,
    cause: Throwable? = null) : ApiRequestError(statusCode, statusMessage, message, cause)
