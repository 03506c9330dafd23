/*
 * Holds a company's fields as read from JSON, with empty-string defaults for the text fields and
 * nulls for organisation and archived. archived is decoded through the BooleanFromInt qualifier.
 * Properties maps each field to the name it is stored under.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import unnamed.BooleanFromInt
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Company : APIEntity(), Serializable {

    var idCompany: String = ""

    var name: String = ""

    var idLogo: String = ""

    var idSplashScreen: String = ""

    var colorPrimary: String = ""

    var colorSecondary: String = ""

    var colorAccent: String = ""

    var organisation: String? = null

    /**
     * The getter turns a stored null into false, so archived and isArchived always read the same
     * and never return null.
     */
    @BooleanFromInt
    var archived: Boolean? = null
        get() = field ?: false

    val isArchived: Boolean
        get() = archived ?: false

    enum class Properties(val fieldDbName: String) {
        IDCOMPANY("idCompany"),
        NAME("name"),
        IDLOGO("idLogo"),
        IDSPLASHSCREEN("idSplashScreen"),
        COLORPRIMARY("colorPrimary"),
        COLORSECONDARY("colorSecondary"),
        COLORACCENT("colorAccent"),
        /**
         * LOGO and SPLASHSCREEN have no property of their own in this class.
         */
        LOGO("Logo"),
        SPLASHSCREEN("SplashScreen"),
        ORGANISATION("organisation"),
        ARCHIVED("archived");

        /**
         * Returning fieldDbName lets a constant stand directly wherever the stored field name is
         * expected as a string.
         */
        override fun toString(): String {
            return fieldDbName
        }
    }

    companion object {
        private const val entityName = "company"
    }
}
