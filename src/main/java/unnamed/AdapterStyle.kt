/*
 * Enumerates four row styles: section, sub-section, status row and extra row.
 */
package unnamed

enum class AdapterStyle {
    Section,
    SubSection,
    StatusRow,
    ExtraRow
}
