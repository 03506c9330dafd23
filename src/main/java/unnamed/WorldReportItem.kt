/*
 * Holds one world report for display, passing id, excerpt and title to ReportItem and keeping the
 * image, content, file and contact references itself.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortWorldReportEntity

class WorldReportItem(
    id: String?,
    excerpt: String?,
    title: String?,
    val imageId: String?,
    val content: String?,
    val externalFileIds: List<Int>?,
    var mainFileId: Int?,
    val contactIds: List<Int>?
) : ReportItem(id, excerpt, title, null, null, null) {

    /**
     * Flattens the entity: mainFileId is the first external file whose isMainFile is "1", or null
     * when none is.
     */
    constructor(entity: GPortWorldReportEntity) : this(
        entity.id.toString(),
        entity.excerpt?.rendered,
        entity.title?.rendered,
        entity.meta?.imageId,
        entity.content?.rendered,
        entity.meta?.externalFilesConnectionGroup?.map { it.id },
        entity.meta?.externalFilesConnectionGroup?.firstOrNull { it.isMainFile == "1" }?.id,
        entity.meta?.contactsIds?.map { it.id }
    )
}
