/*
 * Offer kinds, each paired with its path string.
 */
package unnamed

enum class OfferType(val path: String) {
    SingleOfferFS("single-offer-fsport"),
    SingleOffer("single-offer")
}
