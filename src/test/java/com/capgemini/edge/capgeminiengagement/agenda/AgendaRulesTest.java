package com.capgemini.edge.capgeminiengagement.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.capgemini.edge.capgeminiengagement.api.Agenda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.Agendas;
import unnamed.WeekGroup;

/**
 * The calendar rules the week agenda rests on: how entries share a day column, fall into weeks and
 * which week and day open first.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaRulesTest {

    /**
     * Locale.ROOT keeps the parse independent of the device locale. The default time zone still
     * applies, so every time in these tests is local and the minutes of day come out as written.
     */
    private static Date at(String text) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(text);
    }

    /**
     * Sets only the title and both dates, which is all the grouping and week rules read.
     */
    private static Agenda entry(String title, String start, String end) throws ParseException {
        Agenda agenda = new Agenda();
        agenda.setTitle(title);
        agenda.setStartDate(at(start));
        agenda.setEndDate(at(end));
        return agenda;
    }

    @Test
    public void overlappingEntriesShareAGroupInSeparateColumns() throws ParseException {
        Agenda breakfast = entry("breakfast", "2024-06-10 08:30", "2024-06-10 09:30");
        Agenda workshop = entry("workshop", "2024-06-10 10:00", "2024-06-10 12:00");
        Agenda briefing = entry("briefing", "2024-06-10 11:00", "2024-06-10 11:45");
        Agenda lunch = entry("lunch", "2024-06-10 11:45", "2024-06-10 12:30");

        // The input is in reverse order, so the expected groups show that the result is ordered by
        // start whatever order it is given in.
        List<List<List<Agenda>>> groups = Agendas.groupOverlapping(Arrays.asList(lunch, briefing, workshop, breakfast));

        // Breakfast ends at 09:30, before the workshop starts, so it stands alone. The workshop,
        // briefing and lunch overlap in a chain and make one group.
        assertEquals(2, groups.size());
        assertEquals(Arrays.asList(Arrays.asList(breakfast)), groups.get(0));
        // the lunch starts when the briefing ends, so it reuses the briefing's column
        assertEquals(Arrays.asList(Arrays.asList(workshop), Arrays.asList(briefing, lunch)), groups.get(1));
        // 10:00 to 12:00 is 120 minutes, and a 10:00 start is 600 minutes after midnight.
        assertEquals(120, Agendas.durationMinutes(workshop));
        assertEquals(10 * 60, Agendas.minutesOfDay(workshop));
    }

    @Test
    public void entriesFallIntoWeeksByDay() throws ParseException {
        Agenda monday = entry("monday", "2024-06-10 10:00", "2024-06-10 11:00");
        Agenda wednesday = entry("wednesday", "2024-06-12 15:00", "2024-06-12 16:00");
        Agenda nextWeek = entry("next week", "2024-06-18 19:00", "2024-06-18 21:00");

        // Given out of order as well. Weeks come back in time order, and each week's entries come
        // back by start.
        ArrayList<WeekGroup> weeks = Agendas.groupByWeek(Arrays.asList(nextWeek, wednesday, monday));

        assertEquals(2, weeks.size());
        assertEquals(Arrays.asList(monday, wednesday), weeks.get(0).agendas);
        // Matching is by day alone: an 08:00 query finds the afternoon entry of that day.
        assertEquals(Arrays.asList(wednesday), weeks.get(0).getAgendasForDate(at("2024-06-12 08:00")));
        assertEquals(0, weeks.get(0).getAgendasForDate(at("2024-06-11 08:00")).size());
        // The latest entry is the one with the latest start, not the last one in the list.
        assertSame(wednesday, Agendas.latestAgenda(weeks.get(0).agendas));
        assertSame(weeks.get(1), Agendas.findContaining(weeks, at("2024-06-20 12:00")));
        // A date after the last week falls in no week and gives null, not the nearest week.
        assertNull(Agendas.findContaining(weeks, at("2024-07-01 12:00")));
        // all weeks are past: the last one opens
        assertEquals(1, Agendas.indexOfCurrentWeek(weeks));
    }

    @Test
    public void aFutureWeekOpensBeforeLaterOnes() throws ParseException {
        // Offsets from now keep the test valid on any day it runs. 30 days back and 10 and 40 days
        // ahead put each entry in its own week.
        long day = 24L * 3600 * 1000;
        Agenda past = new Agenda();
        past.setStartDate(new Date(System.currentTimeMillis() - 30 * day));
        past.setEndDate(past.getStartDate());
        Agenda soon = new Agenda();
        soon.setStartDate(new Date(System.currentTimeMillis() + 10 * day));
        soon.setEndDate(soon.getStartDate());
        Agenda later = new Agenda();
        later.setStartDate(new Date(System.currentTimeMillis() + 40 * day));
        later.setEndDate(later.getStartDate());

        // The weeks sort as past, soon, later. Index 1 is the first week that is not over.
        assertEquals(1, Agendas.indexOfCurrentWeek(Agendas.groupByWeek(Arrays.asList(later, past, soon))));
    }

    @Test
    public void theVisitDialogShowsTheSubjectsFirstLineAsText() {
        // Only the first paragraph is kept, with its tags stripped and &amp; decoded. Null gives
        // an empty string, not an error.
        assertEquals("Coffee & pastries", Agendas.firstLine("<p>Coffee &amp; pastries</p><p>with the team</p>"));
        assertEquals("", Agendas.firstLine(null));
    }
}
