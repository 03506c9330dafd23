package unnamed

import java.io.Serializable

/**
 * A report of a report list: its id (the id of its company setting for the settings-driven list),
 * text, title, description, image and the content it is bookmarked under.
 */
open class ReportItem(
    val id: String?,
    val contentText: String?,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val associatedContentId: String?
) : Serializable {
    /**
     * Another name for id, not a separate value.
     */
    val companyId: String?
        get() = id
}
