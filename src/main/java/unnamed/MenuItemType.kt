/*
 * Defines twelve menu item kinds as enum constants; their declaration order sets each ordinal.
 */
package unnamed

enum class MenuItemType(label: String) {

    /**
     * Button has ordinal zero, and reordering these constants changes every ordinal and the order
     * returned by values().
     */
    Button("Button"),
    ButtonHighlighted("ButtonHighlighted"),
    ButtonWithoutArrow("ButtonWithoutArrow"),
    Header("Header"),
    HeaderSecondary("HeaderSecondary"),
    HeaderTertiary("HeaderTertiary"),
    ButtonOfferDetails("ButtonOfferDetails"),
    ButtonExternalFile("ButtonOfferCollateral"),
    ButtonOfferPartners("ButtonOfferPartners"),
    StaticHeader("StaticHeader"),
    ButtonWithIndentation("ButtonWithIndentation"),
    ButtonWithArrowAndIcon("ButtonWithArrowAndIcon");
}
