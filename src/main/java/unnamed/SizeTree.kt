/*
 * Holds a recursive tree node that pairs a key and a size with its child nodes.
 */
package unnamed

data class SizeTree(
    val key: String,
    val totalSize: Int,
    val subTrees: List<SizeTree>,
)
