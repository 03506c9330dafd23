/*
 * Content field kinds as sent by the API, each holding its string value, with a mapping to the
 * form entry type used for editing.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry

enum class ContentFieldType(val value: String) {
    OPEN("OPEN"),
    CHOICE("CHOICE"),
    IMAGE("IMAGE");

    /**
     * OPEN maps to OPEN. CHOICE maps to MULTISELECTION when isMultiselection is true, otherwise to
     * CHOICE. IMAGE falls to the else branch and becomes READONLY. The flag is ignored for every
     * type except CHOICE.
     */
    fun toTypeEntry(isMultiselection: Boolean = false): FormEditEntry.TypeEntry {
        return when (this) {
            OPEN -> FormEditEntry.TypeEntry.OPEN
            CHOICE -> if (isMultiselection) FormEditEntry.TypeEntry.MULTISELECTION else FormEditEntry.TypeEntry.CHOICE
            else -> FormEditEntry.TypeEntry.READONLY
        }
    }
}
