/*
 * Wraps a collateral search hit as a SearchResult of type Collateral, keeping its file name,
 * extension, links, MIME type and size.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultCollateral

class CollateralResult(
    val filename: String,
    val ext: String?,
    val id2: Int?,
    val fileUrl: String?,
    val fileLink: String?,
    val mimeType: String?,
    val fileSize: String?,
    summary: String?
): SearchResult(filename, summary, id2, type = PortfolioItemType.Collateral) {
    /**
     * Throws if the collateral has no name; a missing id becomes a null id2.
     */
    constructor(collateral: SearchResultCollateral) : this(
        collateral.name!!,
        collateral.ext,
        collateral.id?.toInt(),
        collateral.fileURL,
        collateral.fileLink,
        collateral.mimeType,
        collateral.fileSize,
        collateral.additionalContent
    )
}
