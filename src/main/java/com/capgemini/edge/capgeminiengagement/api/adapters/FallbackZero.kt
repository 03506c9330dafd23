/*
 * Qualifier marking an integer field or parameter whose JSON null reads as defaultValue, which is
 * zero by default.
 */
package com.capgemini.edge.capgeminiengagement.api.adapters

import com.squareup.moshi.JsonQualifier

@MustBeDocumented
@JsonQualifier
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class FallbackZero(val defaultValue:Int = 0)
