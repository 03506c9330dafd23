/*
 * Layout choices whose toString gives a lowercase label, for example flat_list for FLAT_LIST.
 */
package unnamed

enum class ListLayoutType(private val label : String) {
    TABS("tabs"),
    FLAT_LIST("flat_list");

    override fun toString(): String {
        return label
    }
}
