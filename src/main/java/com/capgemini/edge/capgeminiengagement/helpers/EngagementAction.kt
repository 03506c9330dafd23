/*
 * Names the engagement actions; toString returns each constant's label, which matches its name.
 */
package com.capgemini.edge.capgeminiengagement.helpers

enum class EngagementAction(private val label: String) {
    LIKE("LIKE"), EVENTREGISTER("EVENTREGISTER"), VOTE("VOTE"),EVENTINTERESTED("EVENTINTERESTED"),EVENTNOTINTERESTED("EVENTNOTINTERESTED");

    override fun toString(): String {
        return label
    }
}
