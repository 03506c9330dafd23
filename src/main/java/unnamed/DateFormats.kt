package unnamed

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date helpers. Portfolio (WordPress) dates arrive as text ("2020-06-24T11:01:18" or
 * "2020-06-24 11:01:18") and are shown as "24 Jun 2020".
 */
object DateFormats {

    /**
     * The patterns are tried in this order. The date-only pattern comes last because parse ignores
     * trailing text, so it would also accept the datetime forms and drop the time.
     */
    private val SOURCE_PATTERNS = arrayOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
    private const val DISPLAY_PATTERN = "d MMM yyyy"

    @JvmField
    val DateFormatter = unnamed.DateFormatter

    @JvmStatic
    fun now(): Date = Date()

    /**
     * A new instance is made per call, since SimpleDateFormat keeps state while parsing. Month
     * names follow the device language.
     */
    @JvmStatic
    fun createFormat(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    /** The date in text, or null when it does not follow the pattern. */
    @JvmStatic
    fun parse(pattern: String, text: String?): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            createFormat(pattern).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * A date equal to the current instant is not expired.
     */
    @JvmStatic
    fun isExpired(date: Date): Boolean = date.before(now())

    /** A text date shown for reading; text that is not a date is shown as it is. */
    @JvmStatic
    fun format(date: String?): String {
        if (date.isNullOrEmpty()) return ""
        for (pattern in SOURCE_PATTERNS) {
            val parsed = parse(pattern, date)
            if (parsed != null) return createFormat(DISPLAY_PATTERN).format(parsed)
        }
        return date
    }

    @JvmStatic
    fun formatDate(date: String?): String = format(date)
}
