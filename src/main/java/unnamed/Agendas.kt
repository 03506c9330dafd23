package unnamed

import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.Agenda
import com.capgemini.edge.capgeminiengagement.api.AgendaComparator
import org.jsoup.parser.Parser
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Calendar helpers of the agenda: dates as text, entries grouped by week and by overlap, and the
 * image of an entry.
 */
object Agendas {

    /** "Monday, March 4, 2024". */
    @JvmStatic
    fun formatLongDate(date: Date?): String =
            if (date == null) "" else SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.ENGLISH).format(date)

    /** "09:30". */
    @JvmStatic
    fun formatTime(date: Date?): String =
            if (date == null) "" else SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date)

    /** Minutes from midnight to the entry's start. */
    @JvmStatic
    fun minutesOfDay(agenda: Agenda): Int {
        val cal = Calendar.getInstance()
        // A missing start counts as midnight. The time of day follows the default time zone.
        cal.time = agenda.startDate ?: return 0
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
    }

    /** The entry's length in minutes, cut at the end of its start day (the day column ends there). */
    @JvmStatic
    fun durationMinutes(agenda: Agenda): Int {
        val start = agenda.startDate ?: return 0
        val end = agenda.endDate ?: return 0
        // An end before the start gives 0. Example: a start at 23:00 lasting 3 hours gives
        // min(180, 1440 - 1380) = 60.
        val minutes = ((end.time - start.time) / 60000L).coerceAtLeast(0L)
        return minOf(minutes, (1440 - minutesOfDay(agenda)).toLong()).toInt()
    }

    /** The first non-blank line of a text that may be HTML, as plain text. */
    @JvmStatic
    fun firstLine(text: String?): String {
        if (text == null) return ""
        // Block ends become line breaks before the tags are stripped, so "<p>a</p><p>b</p>" yields
        // "a" and not "ab".
        val broken = text.replace(Regex("(?i)<br\\s*/?>|</p>|</div>|</li>|</h\\d>"), "\n")
        // With false, entities are decoded as in text content, not as in an attribute value.
        val plain = Parser.unescapeEntities(UiUtils.stripHtml(broken), false)
        return plain.lines().firstOrNull { it.isNotBlank() }?.trim() ?: ""
    }

    /**
     * Groups of entries that overlap in time, in start order. Each group is a list of columns and
     * each column holds entries that don't overlap one another, so a group can be drawn side by
     * side with one column each.
     */
    @JvmStatic
    fun groupOverlapping(agendas: List<Agenda>): List<List<List<Agenda>>> {
        val groups = ArrayList<List<List<Agenda>>>()
        var columns = ArrayList<ArrayList<Agenda>>()
        // MIN_VALUE means the open group has no end yet.
        var groupEnd = Long.MIN_VALUE
        for (agenda in agendas.filter { it.startDate != null }.sortedWith(AgendaComparator())) {
            val start = agenda.startDate!!.time
            // A start at or after every end in the group closes it. Entries that only touch (end
            // == start) don't overlap.
            if (columns.isNotEmpty() && start >= groupEnd) {
                groups.add(columns)
                columns = ArrayList()
                groupEnd = Long.MIN_VALUE
            }
            // This takes the first column whose last entry has ended. Example in this order: A
            // 9:00–10:00 goes to column 0; B 9:30–11:00 opens column 1; C 10:00–10:30 joins column
            // 0. The group ends at 11:00.
            val column = columns.firstOrNull { endOf(it.last()) <= start }
            if (column != null) column.add(agenda) else columns.add(arrayListOf(agenda))
            groupEnd = maxOf(groupEnd, endOf(agenda))
        }
        if (columns.isNotEmpty()) groups.add(columns)
        return groups
    }

    /**
     * A missing end, or one before the start, counts as the start, i.e. zero length.
     */
    private fun endOf(agenda: Agenda): Long = maxOf(agenda.endDate?.time ?: 0L, agenda.startDate!!.time)

    /** The first day (00:00) of the locale's week that holds the date. */
    private fun weekStart(date: Date): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        // Setting DAY_OF_WEEK to firstDayOfWeek moves back inside the same week. The first day
        // follows the default locale.
        cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
        return cal.time
    }

    /** The entries by week (weeks without entries are left out), in date order. */
    @JvmStatic
    fun groupByWeek(agendas: List<Agenda>): ArrayList<WeekGroup> {
        val weeks = ArrayList<WeekGroup>()
        for (agenda in agendas.filter { it.startDate != null }.sortedWith(AgendaComparator())) {
            val start = weekStart(agenda.startDate!!)
            var week = weeks.lastOrNull()
            // Only the last week is compared, so this relies on the sort keeping one week's
            // entries next to each other. In Kotlin != compares Dates with equals.
            if (week == null || week.startDate != start) {
                week = WeekGroup()
                week.setStartDate(start)
                val end = Calendar.getInstance()
                end.time = start
                // The end is the week's last millisecond. Example: a start at Mon 00:00 gives an
                // end at Sun 23:59:59.999.
                end.add(Calendar.DAY_OF_MONTH, 7)
                end.add(Calendar.MILLISECOND, -1)
                week.setEndDate(end.time)
                // The range starts inverted (6..0), so the first entry sets both bounds.
                week.setMinDayIndex(6)
                week.setMaxDayIndex(0)
                weeks.add(week)
            }
            val day = dayIndex(week, agenda.startDate!!)
            // dayIndex never returns more than 6.
            week.agendasByDay[day].add(agenda)
            week.agendas.add(agenda)
            week.setMinDayIndex(minOf(week.minDayIndex, day))
            week.setMaxDayIndex(maxOf(week.maxDayIndex, day))
        }
        return weeks
    }

    /** The day of the week (0 = its first day) of a date inside it. */
    @JvmStatic
    fun dayIndex(week: WeekGroup, date: Date): Int {
        val day = Calendar.getInstance()
        day.time = week.startDate
        val target = Calendar.getInstance()
        target.time = date
        for (index in 0..6) {
            if (UiUtils.isSameDay(day, target)) return index
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        // A date outside the week falls on the last day.
        return 6
    }

    /** The week that holds today, else the next week with entries, else the last one. */
    @JvmStatic
    fun indexOfCurrentWeek(weeks: List<WeekGroup>): Int {
        val now = Date()
        // The week that holds today is the first one that hasn't ended.
        val index = weeks.indexOfFirst { !it.endDate.before(now) }
        // An empty list gives -1.
        return if (index >= 0) index else weeks.size - 1
    }

    /** The entry that starts last. */
    @JvmStatic
    fun latestAgenda(agendas: List<Agenda>): Agenda = agendas.maxWith(AgendaComparator())

    /** The week whose days hold the date, or null. */
    @JvmStatic
    fun findContaining(weeks: List<WeekGroup>?, date: Date?): WeekGroup? {
        if (weeks == null || date == null) return null
        // Both bounds are inclusive.
        return weeks.firstOrNull { !date.before(it.startDate) && !date.after(it.endDate) }
    }

    @JvmStatic
    fun hasIdFile(agenda: Agenda?): Boolean {
        val idFile = agenda?.idFile
        // The text "null" counts as no file.
        return idFile != null && idFile.isNotBlank() && idFile != "null"
    }

    @JvmStatic
    fun buildImageUrl(agenda: Agenda?): String = APIConnection.getInstance().imageURL + agenda?.idFile
}
