package unnamed

/**
 * Small string helpers.
 */
object TextUtils2 {

    /** The text with suffix at its end, added when missing; null stays null. */
    @JvmStatic
    fun ensureSuffix(text: String?, suffix: String): String? =
        if (text == null || text.endsWith(suffix)) text else text + suffix

    /** The text cut to max characters, the last one an ellipsis when it was longer. */
    @JvmStatic
    fun ellipsize(text: String?, max: Int): String? =
        if (text == null || text.length <= max) text else text.substring(0, max - 1) + "\u2026"
}
