/*
 * Two list layouts, each carrying a lowercase string label.
 */
package unnamed

enum class ListLayout(val label: String) {
    Simple("simple"),
    Matrix("matrix");
}
