/*
 * Moshi qualifier for fields and parameters, kept at runtime so reflection sees it.
 */
package unnamed

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class MoshiQualifier
