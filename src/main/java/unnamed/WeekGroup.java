/*
 * Groups one week's agendas into seven per-day lists, alongside start and end dates and minimum
 * and maximum day indexes that callers set as plain fields.
 */
package unnamed;

import com.capgemini.edge.capgeminiengagement.api.Agenda;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class WeekGroup {
    public Date startDate;
    public Date endDate;
    public int minDayIndex;
    public int maxDayIndex;
    public ArrayList<ArrayList<Agenda>> agendasByDay = new ArrayList();
    public ArrayList<Agenda> agendas = new ArrayList();

    /**
     * Fills agendasByDay with seven empty lists, one per day.
     */
    public WeekGroup() {
        for(int index = 0; index < 7; ++index) {
            this.agendasByDay.add(new ArrayList());
        }

    }

    public List<Agenda> getAgendasForDate(Date date) {
        // Formats dates as year, month and day only, so a morning and an evening on the same
        // calendar day match. The loop scans the day lists in order and returns the first
        // non-empty one whose first agenda starts on that day. It returns that list itself rather
        // than a copy, or a new empty list when no list matches.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Iterator iterator = this.agendasByDay.iterator();

        List dayList;
        do {
            if (!iterator.hasNext()) {
                return new ArrayList();
            }

            dayList = (List)iterator.next();
        } while(dayList.size() <= 0 || !dateFormat.format(date).equals(dateFormat.format(((Agenda)dayList.get(0)).getStartDate())));

        return dayList;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public int getMinDayIndex() {
        return this.minDayIndex;
    }

    public int getMaxDayIndex() {
        return this.maxDayIndex;
    }

    public void setEndDate(Date date) {
        this.endDate = date;
    }

    public void setStartDate(Date date) {
        this.startDate = date;
    }

    public void setMinDayIndex(int minDayIndex) {
        this.minDayIndex = minDayIndex;
    }

    public void setMaxDayIndex(int maxDayIndex) {
        this.maxDayIndex = maxDayIndex;
    }
}
