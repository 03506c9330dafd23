/*
 * Counts whole years from a date to today using the calendar's year, month and day fields in the
 * default time zone.
 */
package unnamed

import java.util.Calendar
import java.util.Date

object DateHelper {
    /** Whole years from the date to today (a work anniversary's count). */
    @JvmStatic
    fun yearsSince(date: Date): Long {
        val from = Calendar.getInstance().apply { time = date }
        val now = Calendar.getInstance()
        var years = now.get(Calendar.YEAR) - from.get(Calendar.YEAR)
        val month = now.get(Calendar.MONTH) - from.get(Calendar.MONTH)
        // A year not yet completed is dropped, so 2019-06-15 to 2024-06-14 gives 4.
        if (month < 0 || (month == 0 && now.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH))) years--
        return years.toLong()
    }
}
