package unnamed

/**
 * The row style of a portfolio list item; the same constants as [MenuItemType].
 */
typealias UiStyleName = MenuItemType
