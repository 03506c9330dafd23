package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable
import unnamed.JsonQualifierAnnotation

@JsonClass(generateAdapter = true)
class ContentFieldOption : APIEntity(), Serializable {
  /**
   * Maps each constant to the Kotlin property name, which toString returns, so renaming a property
   * changes the string these constants produce.
   */
  enum class Properties(val fieldDbName: String) {

      IDCONTENTFIELDOPTION(ContentFieldOption::idContentFieldOption.name),
      IDCONTENTFIELD(ContentFieldOption::idContentField.name),
      VALUE(ContentFieldOption::value.name),
      ORDER(ContentFieldOption::order.name),
      ISALL(ContentFieldOption::isAll.name),
      IDRELATEDFIELDOPTION(ContentFieldOption::idRelatedFieldOption.name),
      CONTENTFIELD(ContentFieldOption::contentField.name);

      override fun toString(): String = fieldDbName
  }

  /**
   * Related content field
   */
  var contentField: ContentField? = null
  /**
   * Related content field id
   */
  var idContentField = ""
  /**
   * Relation id for each option value regarding each content field
   */
  var idContentFieldOption = ""
  var idRelatedFieldOption: String? = null
  /**
   * Read and written through the qualified adapter in ContentFieldOptionJsonAdapter rather than
   * the default Boolean adapter.
   */
  @JsonQualifierAnnotation
  var isAll: Boolean = false
  /**
   * Order number for each option inside its content field
   */
  var order = 0
  var value = ""
}
