/*
 * Qualifier carrying a date-time pattern for a field or parameter, defaulting to year-month-day
 * with 24-hour time to the second.
 */
package com.capgemini.edge.capgeminiengagement.api.adapters

import com.squareup.moshi.JsonQualifier

@MustBeDocumented
@JsonQualifier
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class SimpleDate(val format:String = "yyyy-MM-dd HH:mm:ss")
