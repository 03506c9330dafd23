package unnamed

import org.apache.commons.text.StringEscapeUtils

/**
 * HTML text helpers.
 */
object HtmlUtils {

    /** HTML entities turned back into characters ("&amp;" becomes "&"). */
    @JvmStatic
    fun unescape(text: String?): String? = if (text == null) null else StringEscapeUtils.unescapeHtml4(text)

    /**
     * The inverse of unescape. Null passes through as null.
     */
    @JvmStatic
    fun escape(text: String?): String? = if (text == null) null else StringEscapeUtils.escapeHtml4(text)

    /**
     * Same result as unescape.
     */
    @JvmStatic
    fun decode(text: String?): String? = unescape(text)

    /** The text of an HTML fragment, as the group priority screen takes its title and overview. */
    @JvmStatic
    fun fromHtml(html: String?): String = UiUtils.fromHtml(html ?: "").toString()

    /** The text of an HTML fragment, tags dropped and entities decoded. */
    @JvmStatic
    fun toPlainText(html: String?): String? = if (html == null) null else fromHtml(html).toString().trim()

    /**
     * Same result as toPlainText.
     */
    @JvmStatic
    fun htmlToText(html: String?): String? = toPlainText(html)

    /**
     * Unlike the others, takes only a non-null string.
     */
    @JvmStatic
    fun stripHtml(html: String): String = UiUtils.stripHtml(html)
}
