package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Date formatting and comparisons for dates held as Date.
 */
object DateFormatter {

    /** A formatter for a wire pattern, independent of the device language. */
    @JvmStatic
    fun forPattern(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.US)

    /**
     * This uses the device language, unlike forPattern. A null date gives an empty string.
     */
    @JvmStatic
    fun format(pattern: String, date: Date?): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    @JvmStatic
    fun formatDate(date: String?): String = DateFormats.format(date)

    @JvmStatic
    fun today(): Date = Date()

    @JvmStatic
    fun currentDate(): Date = Date()

    @JvmStatic
    fun now(): Date = Date()

    /** Compares texts of one fixed-width pattern (e.g. "MM/dd"): start <= value <= end. */
    @JvmStatic
    fun isBetween(value: String, start: String, end: String): Boolean = value >= start && value <= end

    /** True when the date falls on today's day and month, whatever the year. */
    @JvmStatic
    fun isAnniversaryToday(date: Date?): Boolean =
        date != null && format("MM/dd", date) == format("MM/dd", today())

    /** True when date lies before now. */
    @JvmStatic
    fun isBeforeToday(now: Date, date: Date): Boolean = date.before(now)

    /** The time from now to end, in days (or hours within the last day); "0 hours left" once past. */
    @JvmStatic
    fun timeLeft(now: Date, end: Date): String {
        // An end that has already passed counts as zero.
        val millis = Math.max(0L, end.time - now.time)
        // toDays truncates. With 47 hours left the text is "1 days left"; with 23 hours 59 minutes
        // it is "23 hours left".
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        return if (days > 0) "$days days left" else "${TimeUnit.MILLISECONDS.toHours(millis)} hours left"
    }

    @JvmStatic
    fun daysLeftText(now: Date, end: Date): String = timeLeft(now, end)
}
