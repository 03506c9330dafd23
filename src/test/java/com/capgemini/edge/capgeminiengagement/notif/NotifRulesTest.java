/*
 * Checks the rules and error paths below NotifJobsTest's jobs: how NotificationRouter turns a
 * notification into intents to start, how the messaging service treats a push for another company
 * or a message with no notification id, and how a failed quiz level is kept on the server. It uses
 * NotifJobsTest's message, holder and CONTENT, and the same per-test AppDriver and countdown-timer
 * cleanup.
 */
package com.capgemini.edge.capgeminiengagement.notif;

import static com.capgemini.edge.capgeminiengagement.notif.NotifDriver.target;
import static com.capgemini.edge.capgeminiengagement.notif.NotifDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNotifications;
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;
import com.capgemini.edge.capgeminiengagement.api.Notification;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.services.ABMFirebaseMessagingService;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;
import unnamed.NotificationRouter;

/** The rules and error paths the notification and quiz jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class NotifRulesTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealCountDownTimer");
        app.stop();
    }

    /**
     * resolveIntents returns an Rx source; test() subscribes, the await polls until a value or an
     * error arrives, and an error leaves values() empty so get(0) throws and fails the test.
     */
    private List<Intent> resolve(Notification n, boolean showNotificationList) {
        TestObserver<ArrayList<Intent>> result = NotificationRouter.resolveIntents(app.app, n, showNotificationList).test();
        app.await("resolved", () -> result.valueCount() + result.errorCount() > 0);
        return result.values().get(0);
    }

    /**
     * Only the content code is set; each test adds the id its route needs.
     */
    private static Notification notification(String contentCode) {
        Notification n = new Notification();
        n.setContentCode(contentCode);
        return n;
    }

    @Test
    public void router_reactionsListUnlessAskedForTheMemberAndLookupsThatFailOpenNothing() {
        app.signIn("anna@corp-one.example");
        Notification reaction = notification(TeamMemberCustom.TeamMemberReactions.REACTION.toString());
        // The reaction names team member 201; with the flag false it routes to the notification
        // list, with true to that member's screen carrying the loaded member.
        reaction.setIdTeamMember("201");
        assertEquals(ActivityNotifications.class.getName(), target(resolve(reaction, false).get(0)));
        Intent member = resolve(reaction, true).get(0);
        assertEquals(NotifJobsTest.CONTENT + "ActivityTeamMember", target(member));
        assertEquals("Anna Berg", ((TeamMemberCustom) member.getSerializableExtra("PARAMETER_TEAMMEMBER")).getName());

        // No agenda entry 999999 exists, so the lookup fails and the route holds no intent; an
        // unknown content code likewise yields an empty list.
        Notification missingAgenda = notification("AGENDA");
        missingAgenda.setIdAgendaEntry("999999");
        assertTrue(resolve(missingAgenda, false).isEmpty());
        assertTrue(resolve(notification("SOMETHINGELSE"), false).isEmpty());
    }

    @Test
    public void fcm_agendaPushOfAnotherCompanyOpensTheSplashWithItsPayload() {
        app.signIn("anna@corp-one.example");
        // idCompany 2, unlike the 1 of NotifJobsTest's pushes, sends the tap through the splash
        // instead of straight to the content.
        Bundle data = NotifJobsTest.message("1600", "1601",
                "{\"idNotification\":\"1601\",\"idCompany\":\"2\",\"contentCode\":\"AGENDA\",\"idAgendaEntry\":\"1060\",\"title\":\"Agenda\",\"body\":\"Soon\"}");
        Robolectric.buildService(ABMFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        app.run(100);
        NotificationManager manager = app.app.getSystemService(NotificationManager.class);
        android.app.Notification shown = app.await("shown", () -> shadowOf(manager).getNotification(2));
        // A single saved intent to the splash carrying the push's ids and payload, which the
        // launch path of j45 then handles.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ActivitySplashView.class.getName(), target(open));
        assertEquals("1601", open.getStringExtra("idNotification"));
        assertNotNull(open.getStringExtra("Notification"));

        // A message without a notification id is no user notification.
        int before = UserInfo.getInstance().getUserNotifications().size();
        Bundle other = new Bundle();
        other.putString("PortfolioUpdate", "1");
        Robolectric.buildService(ABMFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(other));
        app.run(100);
        assertEquals(before, UserInfo.getInstance().getUserNotifications().size());
    }

    @Test
    public void quiz_wrongAnswersFailTheLevelAndKeepTheLevelOnTheServer() throws Exception {
        System.setProperty("robolectric.useRealCountDownTimer", "false");
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, "Quiz");
        Activity quiz = app.follow();
        // The explicit View type lets the lambda return either the card or null, and the card is
        // clicked once found.
        app.<View>await("the quizzes", () -> { app.frames(quiz, 1);
            RecyclerView.ViewHolder row = NotifJobsTest.holder(quiz, R.id.onGoingGamesRecycleListView, 0);
            return row == null ? null : row.itemView.findViewById(R.id.cardView); }).performClick();
        app.<View>await("the quiz's start", () -> quiz.findViewById(R.id.bt_button)).performClick();
        app.run(100);
        quiz.findViewById(R.id.confirmButton).performClick();
        app.run(100);
        // Both answers are wrong, so the first level ends failed.
        for (String wrong : new String[]{"Paris", "Five"}) {
            app.frames(quiz, 1);
            withText(quiz.findViewById(R.id.radio_group), wrong).performClick();
            quiz.findViewById(R.id.bt_next).performClick();
            app.run(100);
            quiz.findViewById(R.id.bt_next).performClick();
            app.run(200);
        }
        app.await("the failed level", () -> { app.frames(quiz, 1); return withText(quiz, quiz.getString(R.string.level_failed)); });
        String progress = app.serverGet("quiz/1550");
        // The server keeps the user at level 1 with 0 points after the failed level.
        assertTrue(progress, progress.contains("\"QuizUserInfo\":{\"level\":1,\"pointstotal\":0}"));
    }
}
