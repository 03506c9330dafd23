/*
 * Offer menu entry that forwards its display fields to PortfolioCommonData, reusing label as that
 * class's tag, and adds an optional offer screen type.
 */
package unnamed

class OfferMenuItem(
    title: String,
    subtitle: String? = null,
    isEnabled: Boolean = false,
    id: String? = null,
    styleName: UiStyleName = UiStyleName.Button,
    val screenType: OfferScreenType? = null,
    val label: String? = null
) : PortfolioCommonData(
    title,
    subtitle,
    isEnabled,
    id,
    styleName,
    tag = label
){
    enum class OfferScreenType{
        GPORT_OFFER_MENU,
        GPORT_OFFER_COMPONENT_DETAILS,
        GPORT_GROUP_PRIORITY,
        GPORT_PRIORITY_OFFERS,
    }
}
