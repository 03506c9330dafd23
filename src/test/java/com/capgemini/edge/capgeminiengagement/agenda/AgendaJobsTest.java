package com.capgemini.edge.capgeminiengagement.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.contactus.ActivityContactUs;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.capgemini.edge.capgeminiengagement.maps.MapStandIn;

/**
 * One test a job of the agenda, visit, map and contact area (J40-J44), each from the app's start
 * against the backend replacement, opening the section from the side menu as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        MapStandIn.install();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void j44_contactUsMailsTheChosenTopicsRecipients() {
        Activity home = app.signIn("anna@corp-one.example");
        menuItem(home, "Contact us");
        Activity contact = app.follow();
        assertTrue(contact instanceof ActivityContactUs);

        Spinner topics = contact.findViewById(R.id.contact_spinner);
        assertEquals(3, topics.getAdapter().getCount());
        assertEquals("Visit logistics", topics.getAdapter().getItem(2));
        topics.getOnItemSelectedListener().onItemSelected(topics, null, 2, 2);
        ((EditText) contact.findViewById(R.id.et_subject)).setText("Parking");
        ((EditText) contact.findViewById(R.id.et_message)).setText("Where can we park on Monday?");
        contact.findViewById(R.id.contact_button).performClick();

        assertTrue(AppDriver.texts(app.dialog()).contains(contact.getString(R.string.contact_sent)));
        for (String to : new String[]{"visits@corp-one.example", "reception@corp-one.example"}) {
            String mail = mailTo(to);
            assertTrue(mail, mail.contains("Subject: Parking") && mail.contains("Topic: Visit logistics")
                    && mail.contains("Where can we park on Monday?") && mail.contains("anna@corp-one.example"));
        }
    }

    /** The text of the last mail the backend replacement sent to the address. */
    private String mailTo(String address) {
        return app.await("a mail to " + address, () -> {
            try (Stream<Path> files = Files.list(app.server.outbox())) {
                List<Path> mails = new ArrayList<>();
                files.filter(f -> f.getFileName().toString().endsWith("-" + address + ".txt")).sorted().forEach(mails::add);
                return mails.isEmpty() ? null : new String(Files.readAllBytes(mails.get(mails.size() - 1)), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Taps the side menu entry with the title. */
    private void menuItem(Activity activity, String title) {
        ListView menu = activity.findViewById(R.id.main_menu_list_view);
        for (int k = 0; k < menu.getAdapter().getCount(); k++) {
            unnamed.MenuOption option = (unnamed.MenuOption) menu.getAdapter().getItem(k);
            if (title.equals(option.getTitle())) {
                menu.performItemClick(null, k, k);
                app.run(100);
                return;
            }
        }
        throw new AssertionError("No menu entry " + title + " in " + AppDriver.texts(menu));
    }
}
