package com.capgemini.edge.capgeminiengagement.helpers

import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.HighlightContentData
import unnamed.ContentBundle

/**
 * Content constants: the wire values of a content's status and of a content field's type, and the
 * reader of the highlighted-content response.
 */
object ContentConstants {

    enum class ContentStatus(private val value: String) {
        PUBLISHED("PUBLISHED"),
        PREVIEW("PREVIEW");

        /**
         * Sent through toString, which returns the wire value. Keep it equal to what the server
         * expects, not to the constant's name.
         */
        override fun toString() = value
    }

    enum class FieldType(private val value: String) {
        OPEN("OPEN"),
        CHOICE("CHOICE"),
        IMAGE("IMAGE"),
        TAGS("TAGS"),
        COLOR("COLOR");

        override fun toString() = value
    }

    object ContentParser {

        /** The highlighted content of a "highlightcontent" response, or null when unreadable. */
        @JvmStatic
        fun parse(json: String): ContentBundle? {
            // Reads the object under the "HighlightContent" key of the embedded JSON. When it is
            // missing or unreadable, the whole parse returns null.
            val data = APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<HighlightContentData>(
                json, HighlightContentData::class.java, "HighlightContent") ?: return null
            return ContentBundle().apply {
                news = data.news
                solutions = data.solutions
                teamMembers = data.teamMembers
                videos = data.videos
                clients = data.clients
                campaigns = data.campaigns
                // Custom sections are carried in the bundle as setting companies.
                settingCompanies = data.customSections
            }
        }
    }
}
