/*
 * Moshi qualifier kept at runtime, so adapters can select annotated fields and parameters.
 */
package unnamed

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class JsonQualifierMarker
