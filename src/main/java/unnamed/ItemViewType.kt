/*
 * Kinds of list rows; each constructor value repeats the entry name and is not kept as a property.
 */
package unnamed

enum class ItemViewType(value: String) {
    Title("Title"),
    Subtitle("Subtitle"),
    RegularCard("RegularCard"),
    StandaloneButton("StandaloneButton"),
    NoBookmark("NoBookmark"),
    ShareInEngageType("ShareInEngageType"),
    CustomSectionContact("CustomSectionContact"),
    GportContact("GportContact")
}
