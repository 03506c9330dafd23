/*
 * Lists the kinds of portfolio item, each built with a string label.
 */
package unnamed

enum class PortfolioItemType(value: String) {
    Partner("Partner"),
    Collateral("Collateral"),
    Offer("Offer"),
    OfferComponent("OfferComponent"),
    People("People"),
    GroupPriorities("GroupPriority"),
    SearchHint("SearchHint")
}
