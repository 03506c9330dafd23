/*
 * Holds one engagement project for JSON mapping and Java serialization, with plain string and int
 * fields plus an "_embedded" block. engagement and icon keep no state of their own: they read
 * through embed and give null when it is absent, and their setters create the block first.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class EngagementProject : APIEntity(),Serializable {

    companion object {
        const val entityName = "engagementproject"
    }

    @Json(name = "_embedded")
    var embed : EngagementProjectEmbedded? = null

    var contentProject = ""
    get() = field
    set(value) {
        field = value
    }

    // Stored in the embedded block; setting it creates the block when missing
    var engagement : Engagement?
        get() = embed?.engagement
        set(value) {
            // Even assigning null creates an empty block. After engagement = null on a project
            // with no embed, embed is non-null and both of its members are null.
            val e = embed ?: EngagementProjectEmbedded()
            e.engagement = value
            embed = e
        }

    var headline = ""
    get() = field
    set(value) {
        field = value
    }

    // Stored in the embedded block; setting it creates the block when missing
    var icon : SettingGlobal?
        get() = embed?.icon
        set(value) {
            val e = embed ?: EngagementProjectEmbedded()
            e.icon = value
            embed = e
        }

    var idEngagement = ""
        get() = field
        set(value) {
            field = value
        }

    var idEngagementProject = ""
        get() = field
        set(value) {
            field = value
        }

    var idIcon = ""
        get() = field
        set(value) {
            field = value
        }

    var idProjectType = ""
        get() = field
        set(value) {
            field = value
        }

    var name = ""
        get() = field
        set(value) {
            field = value
        }

    var order = 0
        get() = field
        set(value) {
            field = value
        }

    /**
     * Its keys are capitalized, so inside "_embedded" the JSON uses "Engagement" and "Icon" rather
     * than the lowercase top-level names.
     */
    @JsonClass(generateAdapter = true)
    class EngagementProjectEmbedded{

        @Json(name = "Engagement")
        var engagement : Engagement? = null

        @Json(name = "Icon")
        var icon : SettingGlobal? = null
    }
}
