/*
 * Three section kinds. The constructor string is not kept as a property.
 */
package unnamed

enum class SectionType(value: String) {
    Asset("Asset"), Header("Header"), Split("Split")
}
