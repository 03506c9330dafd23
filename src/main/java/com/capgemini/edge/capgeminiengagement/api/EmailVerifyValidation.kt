/*
 * Serializable entity holding one validated flag, false unless the adapter reads a validated key.
 * The property carries JsonQualifierAnnotation, which its adapter passes to Moshi.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable
import unnamed.JsonQualifierAnnotation

@JsonClass(generateAdapter = true) class EmailVerifyValidation : APIEntity() , Serializable{
    @JsonQualifierAnnotation
    var validated = false
    companion object{
        const val entityName = "validmailadress"
    }
}
