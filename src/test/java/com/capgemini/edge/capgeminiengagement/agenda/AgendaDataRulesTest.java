package com.capgemini.edge.capgeminiengagement.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.Agenda;
import com.capgemini.edge.capgeminiengagement.api.UserContentReaction;
import com.capgemini.edge.capgeminiengagement.api.repository.AgendaRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.UserContentReactionRepository;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The rules and error paths the agenda and contact jobs rest on: one entry read by its id, "my
 * events" following the user's answer, and messages without text or without recipients.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaDataRulesTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The answer of a request of the app (Volley answers on the main looper, which the driver runs). */
    @SuppressWarnings("unchecked")
    private <T> T get(io.reactivex.Single<T> single) {
        AtomicReference<Object> answer = new AtomicReference<>();
        single.subscribe(answer::set, answer::set);
        Object value = app.await("an answer", answer::get);
        if (value instanceof Throwable) throw new AssertionError(value);
        return (T) value;
    }

    private static List<String> titles(List<Agenda> agendas) {
        List<String> out = new ArrayList<>();
        for (Agenda a : agendas) out.add(a.getTitle());
        return out;
    }

    @Test
    public void myEventsFollowTheUsersAnswerAndAnEntryIsReadByItsId() {
        app.signIn("anna@corp-one.example");
        AgendaRepository agendas = new AgendaRepository();
        Agenda workshop = get(agendas.getAgenda("1061"));
        assertEquals("Architecture workshop", workshop.getTitle());
        assertEquals("Room Prado", workshop.getLocation().getValue());

        HashMap<String, String> mine = new HashMap<>();
        mine.put("_userregistered", "1");
        assertEquals(List.of("Architecture workshop"), titles(get(agendas.getAgendaList(mine, -1L))));

        // "can't make it" replaces the registration; deleting it leaves no answer
        UserContentReactionRepository reactions = new UserContentReactionRepository();
        UserContentReaction answer = new UserContentReaction();
        answer.setIdContent(workshop.getIdContent());
        answer.setType("EVENTINTERESTED");
        // as the details screen does: the cached "my events" list goes before the answer is sent
        agendas.clearAgendaCache("_userregistered", "1");
        get(reactions.sendUserContentReaction(answer));
        assertEquals(List.of(), titles(get(agendas.getAgendaList(mine, -1L))));
        List<UserContentReaction> own = get(reactions.getUserContentReactions(workshop.getIdContent(), true));
        assertEquals(1, own.size());
        assertEquals("EVENTINTERESTED", own.get(0).getType());
        answer.setDeleteReaction("1");
        get(reactions.sendUserContentReaction(answer));
        assertEquals(0, get(reactions.getUserContentReactions(workshop.getIdContent(), true)).size());
    }

    @Test
    public void helpAndFeedbackGoesToTheSupportCategorysAddresses() {
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, home.getString(R.string.help_feedback));
        Activity contact = app.follow();
        Spinner topics = contact.findViewById(R.id.contact_spinner);
        int support = -1;
        for (int k = 0; k < topics.getAdapter().getCount(); k++) {
            if ("App support".equals(topics.getAdapter().getItem(k))) support = k;
        }
        topics.getOnItemSelectedListener().onItemSelected(topics, null, support, support);
        ((EditText) contact.findViewById(R.id.et_message)).setText("The agenda does not refresh.");
        contact.findViewById(R.id.contact_button).performClick();

        assertTrue(AppDriver.texts(app.dialog()).contains(contact.getString(R.string.contact_sent)));
        assertTrue(mailCount("support@corp-one.example") == 1 && mailCount("helpdesk@corp-one.example") == 1);
    }

    @Test
    public void aMessageWithoutTextIsNotSent() {
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, "Contact us");
        Activity contact = app.follow();
        contact.findViewById(R.id.contact_button).performClick();
        app.run(500);

        EditText message = contact.findViewById(R.id.et_message);
        assertEquals(contact.getColor(R.color.errorColor), message.getCurrentHintTextColor());
        assertEquals(0, mailCount("contact@corp-one.example"));
    }

    @Test
    public void aMessageWithoutRecipientsIsReportedAsNotSent() {
        // Contoso has neither default addresses nor support categories
        Activity choose = app.signIn("ben@corp-one.example");
        RecyclerView list = choose.findViewById(R.id.companies);
        app.run(200);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        choose.findViewById(R.id.btn_login).performClick();
        app.follow();
        app.follow().findViewById(R.id.agree_bt).performClick();
        app.follow();
        Activity home = app.follow();

        app.menuItem(home, home.getString(R.string.help_feedback));
        Activity contact = app.follow();
        ((EditText) contact.findViewById(R.id.et_message)).setText("Hello?");
        contact.findViewById(R.id.contact_button).performClick();
        assertTrue(AppDriver.texts(app.dialog()).contains(contact.getString(R.string.contact_notSent)));
    }

    private int mailCount(String address) {
        try {
            return (int) Files.list(app.server.outbox()).filter(f -> f.getFileName().toString().endsWith("-" + address + ".txt")).count();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
