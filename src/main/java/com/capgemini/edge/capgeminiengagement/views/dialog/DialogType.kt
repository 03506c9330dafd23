/*
 * Enumerates three dialog kinds, each labelled with its own constant name.
 */
package com.capgemini.edge.capgeminiengagement.views.dialog

enum class DialogType(val label: String) {
    ENGAGE("ENGAGE"),
    GPORT("GPORT"),
    PDFHELP("PDFHELP")

}
