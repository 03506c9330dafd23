package unnamed

/**
 * Passes title, value, label and type (default ButtonExternalFile) to PortfolioCommonData with
 * false as its third argument, and keeps subtitle and detail as its own properties.
 */
open class PortfolioMenuItem (
        title: String,
        label: String? = null,
        type: UiStyleName = UiStyleName.ButtonExternalFile,
        val subtitle: String? = null,
        val detail: String? = null,
        hint: String? = null,
        note: String? = null,
        badge: Int? = null,
        value: String? = null) : PortfolioCommonData(title, value, false, label, type)
