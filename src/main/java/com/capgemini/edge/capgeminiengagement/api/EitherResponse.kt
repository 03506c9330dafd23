/*
 * Subclasses APIResponse, passing its possibly null value through unchanged and adding nothing.
 */
package com.capgemini.edge.capgeminiengagement.api

class EitherResponse<T : Any>(value: T?) : APIResponse<T>(value)
