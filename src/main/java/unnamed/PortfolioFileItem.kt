package unnamed

/**
 * A file row of a collateral list: the file's name, its post id (which the row sends when tapped),
 * its extension and link; link, type and size of the download are not kept on the row.
 */
class PortfolioFileItem(
        title: String,
        feedId: String?,
        style: UiStyleName,
        extension: String?,
        externalFileUrl: String?,
        fileLink: String?,
        mimeType: String?,
        fileSize: Int?
) : PortfolioMenuItem(title, label = feedId, type = style, subtitle = extension, detail = externalFileUrl)
