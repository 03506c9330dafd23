/*
 * Brands, each with a display label equal to its entry name.
 */
package unnamed

@Suppress("EnumEntryName")
enum class CompanyBrand(val label: String) {
    Sogeti("Sogeti"),
    Odigo("Odigo")
}
