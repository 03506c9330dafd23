package unnamed

import java.io.Serializable

/**
 * A row of a report list: from a company setting (main-hosted reports) or a world report entity.
 */
open class ReportItem(
    val id: String?,
    val contentText: String?,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val associatedContentId: String?
) : Serializable
