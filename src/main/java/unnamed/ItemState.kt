/*
 * Mutable holder of a label, a CommentAnswerType and a count, each null until set.
 */
package unnamed

internal class ItemState {
    var label: String? = null
    var range: CommentAnswerType? = null
    var count: Int? = null
}
