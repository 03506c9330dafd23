/*
 * Wraps a response body of type T by handing it to APIResponse.
 */
package com.capgemini.edge.capgeminiengagement.api

class ServerResponse<T>(body: T) : APIResponse<T>(body)
