/*
 * Model for one configurable field of an idea form: its id, name, type string, label, placeholder,
 * flags, options, default and current values. init fills in the setup properties on an existing
 * instance. The nested FIELD_TYPE enum holds the type strings that are known, and maps a type
 * string to the kind of form entry used to edit it.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry
import com.squareup.moshi.JsonClass
import java.io.Serializable
import unnamed.JsonQualifierAnnotation

@JsonClass(generateAdapter = true)
class PortfolioIdeaContentField : APIEntity(), Serializable {

    var id: Int = 0

    var name: String = ""

    var type: String = ""

    var label: String = ""

    var placeholder: String = ""

    @JsonQualifierAnnotation
    var isRequired = false

    @JsonQualifierAnnotation
    var showInScorecard = false

    var defaultValue: String = ""
    var value: String = ""
    var options: ArrayList<PortfolioIdeaFieldOption> = ArrayList<PortfolioIdeaFieldOption>()

    var selectedValues: ArrayList<String>? = ArrayList<String>()

    var tag: String = ""

    /**
     * defaultValue, value and selectedValues are not touched, so they keep whatever they held
     * before; options is an empty new list unless one is passed.
     */
    fun init(
            id: Int,
            name: String,
            type: String,
            label: String,
            placeholder: String,
            isRequired: Boolean,
            showInScorecard: Boolean,
            options: ArrayList<PortfolioIdeaFieldOption> = ArrayList()) {

        this.id = id
        this.name = name
        this.type = type
        this.label = label
        this.placeholder = placeholder
        this.isRequired = isRequired
        this.showInScorecard = showInScorecard
        this.options = options
        // tag is set to the field name.
        this.tag = name
    }

    enum class FIELD_TYPE constructor(val value: String) {
        OPEN("textarea"),
        SELECTION("select"),
        MULTISELECTION("multiselect"),
        MULTIIMAGE("multiimage"),
        IMAGE("image"),
        TEXTLIST("textlist"),
        PDFFILE("pdffile");

        companion object {

            /**
             * Compares the string exactly, and only three types map to editable entries; "image",
             * "pdffile", "textlist" and any unknown string all give READONLY.
             */
            fun convertTypeToTypeEntry(value: String): FormEditEntry.TypeEntry {
                return when (value) {
                    FIELD_TYPE.OPEN.value -> FormEditEntry.TypeEntry.OPEN
                    FIELD_TYPE.SELECTION.value -> FormEditEntry.TypeEntry.CHOICE
                    FIELD_TYPE.MULTISELECTION.value -> FormEditEntry.TypeEntry.MULTISELECTION
                    else -> FormEditEntry.TypeEntry.READONLY
                }
            }
        }
    }
}
