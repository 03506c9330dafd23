/*
 * Qualifier that marks a list field whose JSON null should read as an empty list.
 */
package com.capgemini.edge.capgeminiengagement.api.adapters

import com.squareup.moshi.JsonQualifier

@MustBeDocumented
@JsonQualifier
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FallbackEmptyList
