package unnamed

import org.apache.commons.text.StringEscapeUtils

/**
 * Shows a text the app stored Java-escaped (comments are saved with escapeJava) as the user wrote it.
 */
object TextFormatter {
    /**
     * Turns escapes such as \n back into real characters. JvmStatic lets Java call it directly.
     */
    @JvmStatic
    fun formatText(text: String): CharSequence = StringEscapeUtils.unescapeJava(text)
}
