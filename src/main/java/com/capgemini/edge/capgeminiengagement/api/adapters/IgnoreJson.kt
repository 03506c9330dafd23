/*
 * Qualifier that drops a field on reading, writing or both; by default the field is read normally
 * but not written.
 */
package com.capgemini.edge.capgeminiengagement.api.adapters

import com.squareup.moshi.JsonQualifier

@MustBeDocumented
@JsonQualifier
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreJson(
        val ignoreOnDeserialization: Boolean = false,
        val ignoreOnSerialization: Boolean = true)
