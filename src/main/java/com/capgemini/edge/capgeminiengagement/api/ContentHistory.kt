/*
 * Holds one change-history record as a Moshi-serializable and Java-serializable object whose
 * fields are all nullable and start as null, with enums that pair each JSON property name and each
 * change type with its string form.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
open class ContentHistory: APIEntity(), Serializable {
    enum class Properties(val value: String) {
        ID_CONTENT_HISTORY("idContentHistory"), ID_CONTENT("idContent"), ID_ADMIN("idAdmin"),
        HISTORY_CHANGE_TEXT("historyChangeText"), CHANGE_TYPE("changeType"), CREATED_AT("createdAt"),
        UPDATED_AT("updatedAt"), ADMIN("admin")
    }

    enum class ChangeType(var value: String) {
        STATUSCHANGE("STATUSCHANGE"), FEATUREDCHANGE("FEATUREDCHANGE"), VOTINGDEADLINE("VOTINGDEADLINE"), NEWIDEA("NEWIDEA");

        companion object {
            /**
             * Scans the constants in declaration order and returns the first whose value equals
             * the input exactly, so the lookup is case-sensitive: "NEWIDEA" gives NEWIDEA, while
             * "newidea" or any unlisted text gives null.
             */
            fun getByValue(value: String): ChangeType? {
                for (e in values()) {
                    if (e.value == value) {
                        return e
                    }
                }
                return null
            }
        }
    }

    // Properties

    var idContentHistory : String? = null
    var idContent: String? = null
    var idAdmin: String? = null
    var historyChangeText: String? = null
    var changeType: ChangeType? = null
    var createdAt: Date? = null
    var updatedAt: Date? = null
}
