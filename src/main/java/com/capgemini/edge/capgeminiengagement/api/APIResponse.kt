/*
 * Sealed response wrapper holding an optional payload, null when none is given.
 */
package com.capgemini.edge.capgeminiengagement.api

sealed class APIResponse<T>(val response: T? = null){

}
