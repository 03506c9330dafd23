/*
 * Qualifier marking a string field or parameter whose JSON null reads as defaultValue, which is
 * empty by default.
 */
package com.capgemini.edge.capgeminiengagement.api.adapters

import com.squareup.moshi.JsonQualifier

@MustBeDocumented
@JsonQualifier
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class FallbackEmptyString(val defaultValue:String = "")
