package unnamed

/**
 * Text of a portfolio title for display: HTML tags dropped, entities decoded, trimmed.
 */
fun String?.cleanAndFormat(): String? = HtmlUtils.toPlainText(this)

/**
 * A portfolio name with its HTML entities decoded; empty for none.
 */
fun String?.unescape(): String = HtmlUtils.unescape(this) ?: ""
