/*
 * Declares a Moshi JSON qualifier annotation, kept at runtime, for fields, functions and
 * parameters.
 */
package unnamed

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class JsonQualifierAnnotation
