/*
 * Holds a global setting record, marked with @JsonClass so that Moshi provides its JSON adapter,
 * and its value and order getters never return null.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
open class SettingGlobal : APIEntity(), Serializable {
    /**
     * Maps each property to its field name. toString returns that name, so a constant can be
     * placed directly into a string. TYPE maps to "Type", capitalized unlike the type property.
     */
    enum class Properties(val fieldDbName: String) {
        IDSETTINGGLOBAL("idSettingGlobal"),
        IDTYPE("idType"),
        VALUE("value"),
        ORDER("order"),
        TYPE("Type");

        override fun toString(): String {
            return fieldDbName
        }
    }

    var type: SettingType? = null
    var idSettingGlobal: String = ""
    var idType : String = ""
    var value: String? = ""
        get() = field ?: ""
        set
    /**
     * Likewise, a stored null order reads back as 0.
     */
    var order: Int? = 0
        get() = field ?: 0
        set
    var code : String = ""
}
