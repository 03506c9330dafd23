/*
 * Names four cases: new or edited comment, and new or edited answer.
 */
package unnamed

enum class CommentAnswerType {
    NEW_COMMENT,
    EDIT_COMMENT,
    NEW_ANSWER,
    EDIT_ANSWER
}
