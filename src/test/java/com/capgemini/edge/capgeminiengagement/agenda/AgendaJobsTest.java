/*
 * Robolectric tests walk the agenda, events, visit, map and contact screens as a user does. They
 * use an AppDriver that signs in, taps side-menu items and follows each started activity. Screens
 * fill in asynchronously, so most checks run inside app.await with a probe that pumps frames and
 * returns null until the expected view or value shows; entry, dayOfWeekStrip, tileTitles and
 * mailTo are such probes. app.current is set by hand when a test builds an activity through its
 * own controller or goes back to an earlier one. Map checks read the static markers, camera and
 * location flag of MapStandIn, and contact checks read the mail files in the server's outbox.
 */
package com.capgemini.edge.capgeminiengagement.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.Spinner;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.contactus.ActivityContactUs;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAgenda;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAgendaDetails;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAgendaList;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityMap;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVisit;
import com.capgemini.edge.capgeminiengagement.api.UserContentReaction;
import com.capgemini.edge.capgeminiengagement.api.repository.UserContentReactionRepository;
import com.capgemini.edge.capgeminiengagement.views.content.CalendarAgendaEntry;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import com.capgemini.edge.capgeminiengagement.maps.MapStandIn;

/**
 * One test a job of the agenda, visit, map and contact area (J40-J44), each from the app's start
 * against the backend replacement, opening the section from the side menu as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaJobsTest {

    /**
     * A new driver for each test, stopped in tearDown; its current activity is moved by hand in
     * the tests that bypass follow.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Installed before every test, so the markers, camera and location flag that the map tests
        // read start from this point.
        MapStandIn.install();
    }

    @After
    public void tearDown() {
        // Stops the driver after every test, including the ones that fail.
        app.stop();
    }

    /**
     * A chosen topic changes the recipients: the mail goes to that topic's addresses with its
     * name.
     */
    @Test
    public void j44_contactUsMailsTheChosenTopicsRecipients() {
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, "Contact us");
        Activity contact = app.follow();
        assertTrue(contact instanceof ActivityContactUs);

        Spinner topics = contact.findViewById(R.id.contact_spinner);
        // The topic list has three items, and the one at index 2 is the topic checked in the mails
        // below.
        assertEquals(3, topics.getAdapter().getCount());
        assertEquals("Visit logistics", topics.getAdapter().getItem(2));
        // The selection listener is called directly with position and id 2, so the choice reaches
        // the screen without a dropdown being opened.
        topics.getOnItemSelectedListener().onItemSelected(topics, null, 2, 2);
        ((EditText) contact.findViewById(R.id.et_subject)).setText("Parking");
        ((EditText) contact.findViewById(R.id.et_message)).setText("Where can we park on Monday?");
        // Sends with a topic, a subject and a message filled in.
        contact.findViewById(R.id.contact_button).performClick();

        // A confirmation dialog shows the contact_sent string once the message is accepted.
        assertTrue(AppDriver.texts(app.dialog()).contains(contact.getString(R.string.contact_sent)));
        // The chosen topic mails each of its two recipients, and every mail must carry the
        // subject, the topic name, the message and the sender's address.
        for (String to : new String[]{"visits@corp-one.example", "reception@corp-one.example"}) {
            String mail = mailTo(to);
            // The mail text is the assertion message, so a failure prints what was received.
            assertTrue(mail, mail.contains("Subject: Parking") && mail.contains("Topic: Visit logistics")
                    && mail.contains("Where can we park on Monday?") && mail.contains("anna@corp-one.example"));
        }
    }

    /**
     * Going back to position 0 after choosing a topic must restore the default recipient.
     */
    @Test
    public void j44_aTopicChosenAndThenUnchosenMailsTheDefaultRecipients() {
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, "Contact us");
        Activity contact = app.follow();

        Spinner topics = contact.findViewById(R.id.contact_spinner);
        topics.getOnItemSelectedListener().onItemSelected(topics, null, 2, 2);
        // Position 0 undoes the topic picked on the line above.
        topics.getOnItemSelectedListener().onItemSelected(topics, null, 0, 0);
        ((EditText) contact.findViewById(R.id.et_message)).setText("Who hands out the visitor badges?");
        contact.findViewById(R.id.contact_button).performClick();

        assertTrue(AppDriver.texts(app.dialog()).contains(contact.getString(R.string.contact_sent)));
        String mail = mailTo("contact@corp-one.example");
        // The default recipient's mail has the message but no trace of the topic that was undone.
        assertTrue(mail, mail.contains("Who hands out the visitor badges?") && !mail.contains("Visit logistics"));
    }

    /**
     * Opening the agenda from the menu lands on ActivityAgenda, and tapping an entry opens its
     * details screen showing its title.
     */
    @Test
    public void j40_theWeekAgendaOpensOnTheLatestWeekAndAnEntryOpensItsDetails() {
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, "Agenda");
        Activity agenda = app.follow();
        assertTrue(agenda instanceof ActivityAgenda);

        // all seeded weeks are past: the last one opens on its latest entry's day
        CalendarAgendaEntry dinner = entry(agenda, "Farewell dinner");
        // The month header shows the month of the day the agenda opened on.
        assertTrue(((TextView) agenda.findViewById(R.id.monthName)).getText().toString().contains("June"));

        dinner.performClick();
        Activity details = app.follow();
        assertTrue(details instanceof ActivityAgendaDetails);
        // Three frames let the details screen lay out before its texts are read.
        app.frames(details, 3);
        assertTrue(AppDriver.texts(details).contains("Farewell dinner"));
    }

    /**
     * The details screen is left before its image load fails, and the agenda must still show its
     * entries afterwards.
     */
    @Test
    public void j40_anEntrysImageFailingAfterItsDetailsAreLeftKeepsTheAgendaUp() throws Exception {
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, "Agenda");
        Activity agenda = app.follow();
        CalendarAgendaEntry dinner = entry(agenda, "Farewell dinner");
        // Image requests are cut off before the tap, so the details' image load ends in failure.
        app.imagesServerOutOfReach();
        dinner.performClick();
        // kept as a controller: Android destroys the details once the user has gone back from them
        ActivityController<ActivityAgendaDetails> controller = Robolectric.buildActivity(ActivityAgendaDetails.class, app.nextStarted()).setup();
        Activity details = app.current = controller.get();
        // Waiting for the image view means the screen is built and its load has begun before the
        // user leaves.
        app.await("the entry's image", () -> details.findViewById(R.id.detailsImage));
        // the user goes back before the image fails
        details.onBackPressed();
        // Back must finish the details, which the controller then takes through to destroy.
        assertTrue(details.isFinishing());
        controller.pause().stop().destroy();
        // The driver is pointed back at the agenda, whose entries are checked after the failure.
        app.current = agenda;
        // Two seconds of run time let the unreachable image request fail while the details are
        // gone.
        app.run(2000);
        // Finding the entry again shows the agenda is still up after the late failure.
        entry(agenda, "Farewell dinner");
    }

    /**
     * Event tiles come in the listed order, a search narrows them, and the Track filter keeps only
     * that track's entries.
     */
    @Test
    public void j41_theAgendaTilesListTheCompanysEventsAndSearchNarrowsThem() {
        Activity home = app.signInToContoso();
        app.menuItem(home, "Events");
        Activity list = app.follow();
        assertTrue(list instanceof ActivityAgendaList);

        List<String> titles = tileTitles(list, 3);
        // indexOf gives -1 for a missing title. Each title must come before the next and the first
        // must be at 0 or more, so all three are present and in order.
        assertTrue(titles.toString(), titles.indexOf("Cloud migration clinic") < titles.indexOf("Data platform demo")
                && titles.indexOf("Data platform demo") < titles.indexOf("Programme quarterly review")
                && titles.indexOf("Cloud migration clinic") >= 0);

        ((ActivityAgendaList) list).onQueryTextChange("platform");
        // 1.5 s of run time lets the search result reach the list.
        app.run(1500);
        // With 1, tileTitles waits for exactly one tile, so a list still showing unfiltered tiles
        // keeps waiting.
        assertEquals(Arrays.asList("Data platform demo"), tileTitles(list, 1));

        // the filter panel's Track "Data" keeps the entries of that track
        ((ActivityAgendaList) list).onQueryTextChange("");
        // The search was cleared just above, so only the filter narrows the list checked below.
        list.findViewById(R.id.bt_filter_agenda).performClick();
        // The Track options fill in asynchronously. find matches only a shown, enabled text view
        // reading exactly Data.
        View data = app.await("the Track options", () -> AppDriver.find(list.findViewById(R.id.view_filter_container_for_agenda), "Data"));
        AppDriver.tap(data);
        list.findViewById(R.id.bt_filter_apply).performClick();
        List<String> track = Arrays.asList("Data platform demo", "Programme quarterly review");
        // The probe yields true only for exactly these two titles in this order, and null
        // otherwise.
        app.await("the Data track's entries", () -> track.equals(tileTitles(list, 2)) ? true : null);
    }

    /**
     * A fields list given its own content again, as a recycled view is, must replace its track row
     * rather than add a second.
     */
    @Test
    public void j41_anEntrysTrackShowsOnceWhenItsFieldsAreSetAgain() {
        Activity home = app.signInToContoso();
        app.menuItem(home, "Events");
        Activity list = app.follow();
        tileTitles(list, 3);
        app.tap(list, "Cloud migration clinic");
        Activity details = app.follow();
        // Waits for the first ContentFieldsList in the details window that has at least one child.
        com.capgemini.edge.capgeminiengagement.views.content.ContentFieldsList fields = app.await("the entry's track", () -> {
            app.frames(details, 1);
            com.capgemini.edge.capgeminiengagement.views.content.ContentFieldsList f =
                    firstOf(details.getWindow().getDecorView(), com.capgemini.edge.capgeminiengagement.views.content.ContentFieldsList.class);
            return f != null && f.getChildCount() > 0 ? f : null;
        });
        assertEquals(1, fields.getChildCount());
        // the same view is given the content again, as a reused view is
        fields.setContent(fields.getContent());
        // Still one child after the repeated call.
        assertEquals(1, fields.getChildCount());
    }

    /**
     * A registration made on a new events screen must not invalidate the paged my-events list of a
     * screen that was left and destroyed.
     */
    @Test
    public void j41_aRegistrationAfterTheEventsWereLeftLeavesTheLeftScreensMyEventsAlone() {
        Activity home = app.signInToContoso();
        app.menuItem(home, "Events");
        // kept as a controller: Android destroys the events once the user has gone back from them
        ActivityController<ActivityAgendaList> controller = Robolectric.buildActivity(ActivityAgendaList.class, app.nextStarted()).setup();
        Activity left = app.current = controller.get();
        tileTitles(left, 3);
        androidx.viewpager.widget.ViewPager pager = left.findViewById(R.id.viewpager);
        // The pager's second page is the my-events fragment, whose list has a paged adapter.
        RecyclerView myEvents = ((unnamed.FragmentTitleAdapter) pager.getAdapter()).getItem(1).requireView().findViewById(R.id.agenda_list_view);
        // The current PagedList is captured while the screen is alive, so its data source can be
        // checked at the end.
        androidx.paging.PagedList<?> myEventsList = app.await("the my-events list",
                () -> ((androidx.paging.PagedListAdapter<?, ?>) myEvents.getAdapter()).getCurrentList());
        left.onBackPressed();
        controller.pause().stop().destroy();

        // the user opens the events again and registers to one
        app.current = home;
        // The driver was pointed back at home just above, so the menu is opened from there.
        app.menuItem(home, "Events");
        Activity list = app.follow();
        tileTitles(list, 3);
        app.tap(list, "Cloud migration clinic");
        Activity details = app.follow();
        android.webkit.WebView web = app.await("the description", () -> {
            app.frames(details, 1);
            return firstOf(details.getWindow().getDecorView(), android.webkit.WebView.class);
        });
        // As in j42, the description page is reported finished by hand so that the reactions load.
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        RecyclerView reactions = app.await("the reactions", () -> {
            app.frames(details, 1);
            RecyclerView r = details.findViewById(R.id.recyclerViewBottomHorizontal);
            // Three reaction items must be laid out before the first is tapped.
            return r != null && r.getChildCount() == 3 ? r : null;
        });
        // The first reaction is the registration.
        reactions.getChildAt(0).performClick();
        // Registered shows as the tapped item at full alpha, with the next at half.
        app.await("the registration", () -> {
            app.frames(details, 1);
            return reactions.getChildAt(0).getAlpha() == 1f && reactions.getChildAt(1).getAlpha() == 0.5f;
        });
        // The left screen's data source is still valid, so the registration sent it no reload.
        assertFalse("the left screen's my-events list is reloaded", myEventsList.getDataSource().isInvalid());
    }

    /**
     * A details screen shows its file, room and info text. The seeded registration can be switched
     * and is kept, and an entry with coordinates opens on the map.
     */
    @Test
    public void j42_anEntrysDetailsShowItsFilesInfoAndRegistrationAndItsPlaceOnTheMap() {
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, "Agenda");
        Activity agenda = app.follow();
        entry(agenda, "Farewell dinner");
        // The workshop lies in the week before the dinner's week.
        agenda.findViewById(R.id.previous_week_btn).performClick();
        // the week opens on its latest day; the workshop is on the Monday
        dayOfWeekStrip(agenda, "10").performClick();
        entry(agenda, "Architecture workshop").performClick();
        Activity details = app.follow();
        // The details count as ready once the file name, the room and the info text all show.
        app.await("the details", () -> {
            app.frames(details, 1);
            List<String> texts = AppDriver.texts(details);
            return texts.contains("Engagement handbook") && texts.contains("Room Prado")
                    && texts.stream().anyMatch(t -> t.contains("Read the handbook before the workshop.")) ? texts : null;
        });
        // the reactions load once the description's page has loaded (Robolectric's WebView loads nothing)
        android.webkit.WebView web = firstOf(details.getWindow().getDecorView(), android.webkit.WebView.class);
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        // the seeded registration shows as the chosen reaction: the others are dimmed
        RecyclerView reactions = details.findViewById(R.id.recyclerViewBottomHorizontal);
        app.await("the registration", () -> {
            app.frames(details, 1);
            return reactions.getChildCount() == 3 && reactions.getChildAt(0).getAlpha() == 1f
                    && reactions.getChildAt(1).getAlpha() == 0.5f;
        });
        // "Can't make it" and then "I'll attend" move the selection, and the server keeps the registration
        for (int chosen : new int[]{1, 0}) {
            reactions.getChildAt(chosen).performClick();
            // For chosen 1 the check is that item 0 is dimmed; for chosen 0, that item 1 is.
            app.await("reaction " + chosen + " selected", () -> {
                app.frames(details, 1);
                return reactions.getChildAt(chosen).getAlpha() == 1f && reactions.getChildAt(1 - chosen).getAlpha() == 0.5f;
            });
        }
        // The repository answers in a callback, so the list is handed out through an
        // AtomicReference and awaited until set.
        AtomicReference<List<UserContentReaction>> stored = new AtomicReference<>();
        new UserContentReactionRepository().getUserContentReactions("1071", true).subscribe((list, error) -> stored.set(list));
        List<UserContentReaction> own = app.await("the stored reactions", stored::get);
        // After two switches exactly one reaction is stored, and it is the registration, so
        // switching replaced it rather than adding another.
        assertEquals(1, own.size());
        assertEquals("EVENTREGISTER", own.get(0).getType());

        // the breakfast's location has coordinates: it opens on the map with one marker
        entry(agenda, "Welcome breakfast").performClick();
        Activity breakfast = app.follow();
        // The location container counts as ready only once it has a click listener.
        View location = app.await("the location", () -> {
            app.frames(breakfast, 1);
            View v = breakfast.findViewById(R.id.locationContainer);
            return v != null && v.hasOnClickListeners() ? v : null;
        });
        location.performClick();
        Activity map = app.follow();
        assertTrue(map instanceof ActivityMap);
        // Waits until the map has placed at least one marker in MapStandIn.
        app.await("the marker", () -> MapStandIn.markers.isEmpty() ? null : true);
        // The first marker sits at the breakfast's coordinates, and the camera is centred on the
        // same latitude.
        assertEquals(40.4169, MapStandIn.markers.get(0).options.getPosition().latitude, 1e-6);
        assertEquals(-3.707, MapStandIn.markers.get(0).options.getPosition().longitude, 1e-6);
        assertEquals(40.4169, MapStandIn.camera.target.latitude, 1e-6);
    }

    /**
     * With fine location granted, the visit's map tab turns on the user's own location.
     */
    @Test
    public void j43_theVisitMapShowsWhereTheUserIsWhenLocationIsAllowed() {
        // The permission is granted before sign-in, ahead of the map being created.
        org.robolectric.Shadows.shadowOf(app.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, "Your visit");
        Activity visit = app.follow();
        androidx.viewpager.widget.ViewPager pager = visit.findViewById(R.id.viewpager);
        // More than three tabs means index 3 exists before it is selected.
        app.await("the tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 3 ? true : null);
        // the map is the fourth tab, as j43 lists them
        pager.setCurrentItem(3);
        app.await("the markers", () -> {
            app.frames(visit, 1);
            // At least five markers means the map has been filled in before the location flag is
            // read.
            return MapStandIn.markers.size() >= 5 ? true : null;
        });
        assertTrue("the user's place shows on the map", MapStandIn.myLocationEnabled);
    }

    /**
     * A visit shows six tabs in order and opens an entry in a dialog. It also hides hotel markers
     * with a filter, lists the key contact, and rebuilds the agenda tab after the pager dropped
     * it.
     */
    @Test
    public void j43_theVisitShowsItsTabsTheMapsMarkersByFilterAndTheKeyContacts() {
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, "Your visit");
        Activity visit = app.follow();
        assertTrue(visit instanceof ActivityVisit);
        androidx.viewpager.widget.ViewPager pager = visit.findViewById(R.id.viewpager);
        // Collects every tab title. An empty list, while the adapter is not yet set, turns into
        // null so the wait goes on.
        List<String> tabs = app.await("the tabs", () -> {
            List<String> titles = new ArrayList<>();
            for (int k = 0; pager.getAdapter() != null && k < pager.getAdapter().getCount(); k++) {
                titles.add(pager.getAdapter().getPageTitle(k).toString());
            }
            return titles.isEmpty() ? null : titles;
        });
        // The six tab titles must come in this order, read from string resources.
        assertEquals(Arrays.asList(visit.getString(R.string.visit_agenda), visit.getString(R.string.visit_deliverycenter),
                visit.getString(R.string.visit_location), visit.getString(R.string.visit_map),
                visit.getString(R.string.visit_usefulinfo), visit.getString(R.string.visit_deliverycentercontacts)), tabs);

        // in a visit an entry opens in a dialog in place
        entry(visit, "Farewell dinner").performClick();
        List<String> shown = AppDriver.texts(app.dialog());
        // The dialog shows the room and a text that holds the 19:00 start.
        assertTrue(shown.toString(), shown.contains("Room Prado") && shown.stream().anyMatch(t -> t.contains("19:00")));
        app.dialog().dismiss();

        // The map tab is selected by its title's place in the list read above.
        pager.setCurrentItem(tabs.indexOf(visit.getString(R.string.visit_map)));
        app.await("the markers", () -> {
            app.frames(visit, 1);
            return MapStandIn.markers.size() >= 5 ? true : null;
        });
        List<String> places = new ArrayList<>();
        // Only markers that MapStandIn reports as visible are counted, so hidden ones drop out.
        for (MapStandIn.PlacedMarker m : MapStandIn.visibleMarkers()) places.add(m.options.getTitle());
        assertTrue(places.toString(), places.containsAll(Arrays.asList("Northwind office", "Hotel Plaza", "Hotel Sol", "Casa Lucio", "Madrid-Barajas")));
        // the hotel filter hides the hotels
        visit.findViewById(R.id.filterHotel).performClick();
        places.clear();
        for (MapStandIn.PlacedMarker m : MapStandIn.visibleMarkers()) places.add(m.options.getTitle());
        // Both hotels are hidden, while the office marker stays.
        assertFalse(places.toString(), places.contains("Hotel Plaza") || places.contains("Hotel Sol"));
        assertTrue(places.contains("Northwind office"));

        // The last tab holds the key contacts.
        pager.setCurrentItem(tabs.size() - 1);
        app.await("the key contact", () -> {
            app.frames(visit, 1);
            return AppDriver.texts(visit).contains("Vera Host") ? true : null;
        });

        // back on the agenda tab, whose view the pager let go meanwhile, the agenda shows again
        app.await("the agenda tab let go", () -> {
            app.frames(visit, 1);
            // Waits until the agenda column is gone from the activity, so the later entry lookup
            // needs a rebuilt tab.
            return visit.findViewById(R.id.agendaEntries) == null;
        });
        pager.setCurrentItem(0);
        // Finding the dinner again shows the agenda tab was rebuilt.
        entry(visit, "Farewell dinner");
    }

    /** The entry with the title in the day column, once the day is laid out. */
    private CalendarAgendaEntry entry(Activity agenda, String title) {
        // Before layout the column may be null, which skips the loop and returns null so the wait
        // goes on.
        return app.await("the entry " + title, () -> {
            app.frames(agenda, 1);
            ViewGroup column = agenda.findViewById(R.id.agendaEntries);
            for (int k = 0; column != null && k < column.getChildCount(); k++) {
                View child = column.getChildAt(k);
                // Entries are matched by their entry's title, not by any text they show.
                if (child instanceof CalendarAgendaEntry && title.equals(((CalendarAgendaEntry) child).getEntry().getTitle())) {
                    return (CalendarAgendaEntry) child;
                }
            }
            return null;
        });
    }

    /** The day button with the number in the shown week of the strip. */
    private View dayOfWeekStrip(Activity agenda, String number) {
        return app.await("day " + number, () -> {
            app.frames(agenda, 1);
            RecyclerView strip = agenda.findViewById(R.id.weekView);
            // Searches each day cell of the strip in child order.
            for (int k = 0; k < strip.getChildCount(); k++) {
                // A hidden or disabled day with the same number is passed over by find.
                View found = find(strip.getChildAt(k), number);
                if (found != null) return found;
            }
            return null;
        });
    }

    /**
     * Searches depth-first in child order, and returns the view itself when it is of the type. The
     * first match is therefore the outermost and, among siblings, the earliest.
     */
    private static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) {
            T found = firstOf(((ViewGroup) view).getChildAt(k), type);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text still matches. A
        // hidden or disabled view never matches.
        if (view instanceof TextView && view.isShown() && view.isEnabled() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                View found = find(((ViewGroup) view).getChildAt(k), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The titles of the first tab's tiles once it shows at least the count of them. */
    private List<String> tileTitles(Activity list, int atLeast) {
        return app.await(atLeast + " tiles", () -> {
            app.frames(list, 1);
            RecyclerView tiles = list.findViewById(R.id.agenda_list_view);
            List<String> titles = new ArrayList<>();
            for (int k = 0; tiles != null && k < tiles.getChildCount(); k++) {
                titles.add(((TextView) tiles.getChildAt(k).findViewById(R.id.title)).getText().toString());
            }
            // With atLeast 3 and four tiles shown, all four titles come back. With atLeast 1, two
            // tiles keep the wait going, because only exactly one counts.
            return titles.size() >= atLeast && (atLeast != 1 || titles.size() == 1) ? titles : null;
        });
    }

    /** The text of the last mail the backend replacement sent to the address. */
    private String mailTo(String address) {
        return app.await("a mail to " + address, () -> {
            // try-with-resources closes the directory stream that Files.list opens.
            try (Stream<Path> files = Files.list(app.server.outbox())) {
                List<Path> mails = new ArrayList<>();
                // Mail files for the address end in -address.txt. They are sorted by name, and the
                // last one is taken as the latest.
                files.filter(f -> f.getFileName().toString().endsWith("-" + address + ".txt")).sorted().forEach(mails::add);
                return mails.isEmpty() ? null : new String(Files.readAllBytes(mails.get(mails.size() - 1)), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // IOException is checked, so it is rethrown unchecked from inside the probe.
                throw new UncheckedIOException(e);
            }
        });
    }
}
