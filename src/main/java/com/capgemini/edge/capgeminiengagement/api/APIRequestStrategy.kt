/*
 * Sealed root of the request strategies, so a when over them can be exhaustive.
 */
package com.capgemini.edge.capgeminiengagement.api

sealed class APIRequestStrategy {

}
