/*
 * Declares the mutable shape of a content field definition for JSON mapping. Its nullable Boolean
 * flags use JSON keys with an "is" prefix that the Kotlin names drop.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.JsonQualifierAnnotation
import java.io.Serializable

/**
 * ContentField
 */
@JsonClass(generateAdapter = true)
open class ContentField : APIEntity(), Serializable {

    var idContentField: String = ""
    var idSettingCompany: String = ""
    var name: String = ""
    var fieldType: String = ""
    var fieldDescription: String? = null
    @Json(name = "isRequired")
    @JsonQualifierAnnotation
    var required: Boolean? = null
    /**
     * Unlike Content.order, this is non-null with a default of 0, so it needs no accessor to
     * replace null.
     */
    var order: Int = 0
    @Json(name = "isFilterable")
    @JsonQualifierAnnotation
    var filterable: Boolean? = null
    @Json(name = "isSearchable")
    @JsonQualifierAnnotation
    var searchable: Boolean? = null
    @JsonQualifierAnnotation
    var autocomplete: Boolean? = null
    var idRelatedContentField: String? = null
    @Json(name = "isMultipleChoice")
    @JsonQualifierAnnotation
    var multipleChoice: Boolean? = null
    @Json(name = "isUserGrouping")
    @JsonQualifierAnnotation
    var userGrouping: Boolean? = null
    @Json(name = "isANoShown")
    @JsonQualifierAnnotation
    var aNoShown: Boolean? = null
    @Json(name = "isReadOnlyForUser")
    @JsonQualifierAnnotation
    var readOnlyForUser: Boolean? = null
    @Json(name = "isHidden")
    @JsonQualifierAnnotation
    var hidden:Boolean? = null
    @JsonQualifierAnnotation
    var allowUserAddValues:Boolean? = null
}
