/*
 * Holds one file's name, extension, URLs, MIME type and size, with one secondary constructor for
 * each of three source types that maps it into this shape.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity

data class PortfolioFileCoreData(
    val filename: String?,
    val ext: String?,
    val fileUrl: String?,
    val fileLink: String?,
    val mimeType: String?,
    val fileSize: Int?,
) {

    /**
     * A missing size becomes 0 rather than null.
     */
    constructor(collateral: CollateralResult) : this(
        filename = collateral.filename,
        ext = collateral.ext,
        fileUrl = collateral.fileUrl,
        fileLink = collateral.fileLink,
        mimeType = collateral.mimeType,
        fileSize = if (collateral.fileSize == null) {
            0
        } else collateral.fileSize.toInt()
    )

    /**
     * Both URL fields come from asset.link. A null asset leaves every text field null, and this
     * source supplies no MIME type or size.
     */
    constructor(portfolioGTMCollateralAssetData: CollateralItem) : this(
        filename = portfolioGTMCollateralAssetData.asset?.linkText,
        ext = portfolioGTMCollateralAssetData.asset?.linkKind,
        fileUrl = portfolioGTMCollateralAssetData.asset?.link,
        fileLink = portfolioGTMCollateralAssetData.asset?.link,
        mimeType = null,
        fileSize = 0
    )

    constructor(externalFileEntity: GPortExternalFileEntity) : this(
        filename = externalFileEntity.meta?.filename ?: externalFileEntity.title?.value ,
        ext = externalFileEntity.meta?.ext,
        fileUrl = externalFileEntity.meta?.fileURL,
        fileLink = externalFileEntity.fileLink,
        mimeType = externalFileEntity.meta?.mime,
        fileSize = if (externalFileEntity.meta?.filesize == null) {
            0
        } else externalFileEntity.meta?.filesize!!.toInt()
    )
}
