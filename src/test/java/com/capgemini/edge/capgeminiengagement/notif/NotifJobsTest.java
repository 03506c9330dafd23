/*
 * Drives the notifications, my-data and quiz jobs from sign-in onward through one AppDriver per
 * test: each test moves by menu items and taps, lets work settle with app.run, app.frames or
 * app.await, then checks views, started intents, posted notifications or what the server stored.
 * The static helpers build push payloads and read the notification list, user settings and
 * recycler rows, and NotifRulesTest reuses message, holder and CONTENT. Tests that depend on the
 * quiz's countdown timer set a system property, and tearDown clears it before stopping the driver
 * so it cannot carry into a later test.
 */
package com.capgemini.edge.capgeminiengagement.notif;

import static com.capgemini.edge.capgeminiengagement.notif.NotifDriver.target;
import static com.capgemini.edge.capgeminiengagement.notif.NotifDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHome;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNotifications;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNotificationsSettings;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityQuiz;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityUserData;
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;
import com.capgemini.edge.capgeminiengagement.api.Agenda;
import com.capgemini.edge.capgeminiengagement.api.SettingUser;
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
import unnamed.NotificationAdapter;
import unnamed.NotificationItem;
import unnamed.OfferRequest;

/**
 * One test a job of the notifications, my data and quiz area (J45-J51), each from the app's start
 * against the backend replacement, through the screens as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifJobsTest {

    /**
     * Package prefix of the content activities, joined with a simple class name to check intent
     * targets whose classes are not imported here, such as ActivityAgenda or ActivityNewsDetail.
     */
    static final String CONTENT = "com.capgemini.edge.capgeminiengagement.activities.content.";
    /**
     * Replaced in setUp for every test, so no screen, clock or server state is shared between
     * tests.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Cleared before stopping the app so the cleanup still happens when a test that set it
        // failed part way through.
        System.clearProperty("robolectric.useRealCountDownTimer");
        app.stop();
    }

    /** The data of a push message as the server sends it: the notification as a JSON string. */
    static Bundle message(String idUserNotification, String idNotification, String notificationJson) {
        // The ids travel twice: as their own strings and inside the JSON under "Notification";
        // callers keep idNotification the same in both, as in 1591 and "idNotification":"1591".
        Bundle message = new Bundle();
        message.putString("from", "/topics/Northwind");
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Agenda");
        message.putString("gcm.n.body", "The welcome breakfast starts soon");
        message.putString("idUserNotification", idUserNotification);
        message.putString("idNotification", idNotification);
        message.putString("Notification", notificationJson);
        return message;
    }

    /**
     * The cast relies on the ListView having wrapped its adapter in a HeaderViewListAdapter, which
     * ListView does once header or footer views are added; getWrappedAdapter then reaches the
     * NotificationAdapter that holds the items.
     */
    static NotificationAdapter rows(Activity screen) {
        ListView list = screen.findViewById(R.id.notifications);
        return (NotificationAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The rows as shown: group headers and notification titles. */
    static List<String> rowTexts(Activity screen) {
        List<String> out = new ArrayList<>();
        NotificationAdapter adapter = rows(screen);
        for (int k = 0; k < adapter.getCount(); k++) {
            NotificationItem item = adapter.getItem(k);
            // The "# " prefix lets a single list assertion tell group rows from notification rows,
            // e.g. ["# News", "New article", "# General notifications", "Welcome"].
            out.add(item.isHeader() ? "# " + item.header.value : item.notification.getNotification().getTitle());
        }
        return out;
    }

    /** The row of a notification, made as the list makes it. */
    static View row(Activity screen, String title) {
        NotificationAdapter adapter = rows(screen);
        for (int k = 0; k < adapter.getCount(); k++) {
            NotificationItem item = adapter.getItem(k);
            if (!item.isHeader() && title.equals(item.notification.getNotification().getTitle())) {
                // Passing null as convertView makes a fresh row bound to item k, with the ListView
                // as parent; clicks on its child views reach whatever listeners the adapter set
                // while binding.
                return adapter.getView(k, null, screen.findViewById(R.id.notifications));
            }
        }
        // Lists the rows present when the title is missing, so a failure shows what the screen
        // held.
        throw new AssertionError("No row " + title + " in " + rowTexts(screen));
    }

    @Test
    public void j45_pushMessageIsShownAndOpensItsTarget() {
        // Returns once the user is on the home screen, so UserInfo holds the current company's
        // notifications before the count below.
        app.signIn("anna@corp-one.example");
        // Every Intent broadcast locally with the action below is kept, letting the test check how
        // many updates the service announced; the action string must match the app's exactly.
        List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("UpdateNotifcationString"));
        // The count before the push, so the assertion below proves exactly one notification was
        // added.
        int before = UserInfo.getInstance().getUserNotificationsForCurrentCompany().size();

        // An agenda notification arrives while the app runs: Firebase hands it to the service.
        ABMFirebaseMessagingService service = Robolectric.buildService(ABMFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message("1590", "1591",
                "{\"idNotification\":\"1591\",\"idCompany\":\"1\",\"contentCode\":\"AGENDA\",\"idAgendaEntry\":\"1060\",\"title\":\"Agenda\",\"body\":\"The welcome breakfast starts soon\"}")));
        // Gives the service's work time to finish before counting notifications and broadcasts.
        app.run(100);
        assertEquals(before + 1, UserInfo.getInstance().getUserNotificationsForCurrentCompany().size());
        assertEquals(1, broadcasts.size());

        // Its agenda entry is fetched, then it is shown; tapping it opens the entry above home.
        NotificationManager manager = app.app.getSystemService(NotificationManager.class);
        // Polls until the shadow NotificationManager holds a notification posted with id 2; it
        // appears only after the agenda entry 1060 has been fetched.
        android.app.Notification shown = app.await("the agenda notification", () -> shadowOf(manager).getNotification(2));
        assertNotNull(manager.getNotificationChannel("notification_channel"));
        assertEquals("Agenda", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        // The saved intents come back in stack order: home first, the agenda entry second, so
        // leaving the entry lands on home.
        List<Intent> opens = java.util.Arrays.asList(shadowOf(shown.contentIntent).getSavedIntents());
        assertEquals(ActivityHome.class.getName(), target(opens.get(0)));
        assertEquals(CONTENT + "ActivityAgenda", target(opens.get(1)));
        // The fetched entry rides in the intent as a serialized Agenda, so the screen opens
        // without loading it again.
        assertEquals("Welcome breakfast", ((Agenda) opens.get(1).getSerializableExtra("PARAMETER_AGENDA")).getTitle());
        app.start(opens.get(0));
        assertTrue(app.current instanceof ActivityHome);

        // A message that arrives while the app is closed is shown by Firebase, and tapping it
        // starts the app from its launcher with the message's data.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.app, ActivitySplashView.class.getName())
                .putExtras(message("1530", "1531", "{\"idNotification\":\"1531\",\"idCompany\":\"1\",\"contentCode\":\"GENERAL\",\"title\":\"Welcome\",\"body\":\"Welcome\"}"));
        // Starting the splash with the push's extras is the path Firebase takes when the user taps
        // a message shown while the app was closed.
        app.start(launcher);
        // The target opens above home (the last started comes first).
        Intent top = app.nextStarted();
        assertEquals(ActivityNotifications.class.getName(), target(top));
        assertEquals(ActivityHome.class.getName(), target(app.nextStarted()));
        assertTrue(app.start(top) instanceof ActivityNotifications);
    }

    @Test
    public void j46_notificationsAreListedOpenedClearedAndPushTurnedOnAndOff() throws Exception {
        // signIn returns the home activity, whose side menu leads to the notifications.
        Activity home = app.signIn("anna@corp-one.example");
        // Firebase gives the app its push token.
        Robolectric.buildService(ABMFirebaseMessagingService.class).create().get().onNewToken("fcm-token-anna");
        app.menuItem(home, "Notifications");
        Activity screen = app.follow();
        assertTrue(screen instanceof ActivityNotifications);
        // Two frames let the list and the push state render before their views are read.
        app.frames(screen, 2);
        // Push starts off: the off image shows and the button offers to turn notifications on.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notificationsOffImage).getVisibility());
        Button toggle = screen.findViewById(R.id.notificationbutton);
        assertEquals(screen.getString(R.string.notifications_turnOnNotifications), toggle.getText().toString());

        // Turning push on sends the token to the server's userdevice record; the await polls the
        // flag in UserInfo, then the stored record is checked.
        toggle.performClick();
        app.await("push on", () -> UserInfo.getInstance().getNotificationsEnabled());
        assertTrue(app.serverGet("userdevice").contains("\"notificationHash\":\"fcm-token-anna\""));
        assertEquals(View.GONE, screen.findViewById(R.id.notificationsOffImage).getVisibility());
        // Grouped as the company's notification groups say.
        assertEquals(List.of("# News", "New article", "# General notifications", "Welcome"), rowTexts(screen));

        // Opening a news notification opens the article and marks the notification read.
        row(screen, "New article").findViewById(R.id.cardNotification).performClick();
        // The card's click starts ActivityNewsDetail with the news id "1" as extra.
        Intent opened = app.nextStarted();
        assertEquals(CONTENT + "ActivityNewsDetail", target(opened));
        assertEquals("1", opened.getStringExtra("EXTRA_ID_NEWS"));
        // Once read, "New article" leaves the list and its now empty group loses its header,
        // leaving only the General group.
        app.await("read", () -> rowTexts(screen).equals(List.of("# General notifications", "Welcome")));

        // Clearing one deletes it on the server.
        row(screen, "Welcome").findViewById(R.id.btn_notification).performClick();
        app.await("cleared", () -> rowTexts(screen).isEmpty());
        // After clearing, the server's usernotification data no longer holds any
        // idUserNotification.
        assertFalse(app.serverGet("usernotification").contains("idUserNotification"));

        // A push that arrives while the list is shown appears in it and in the side menu's count.
        Robolectric.buildService(ABMFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message("1595", "1596",
                "{\"idNotification\":\"1596\",\"idCompany\":\"1\",\"contentCode\":\"GENERAL\",\"title\":\"Fire drill\",\"body\":\"At noon\"}")));
        // A fresh service instance receives it, as Firebase would create one; the list on screen
        // picks it up without reopening.
        app.await("the pushed notification", () -> rowTexts(screen).contains("Fire drill"));
        ListView menu = screen.findViewById(R.id.main_menu_list_view);
        List<String> titles = new ArrayList<>();
        for (int k = 0; k < menu.getAdapter().getCount(); k++) titles.add(((unnamed.MenuOption) menu.getAdapter().getItem(k)).getTitle());
        // The menu title is formatted with the count 1: only "Fire drill" is still unread after
        // the read and cleared ones above.
        assertTrue(titles.toString(), titles.contains(screen.getString(R.string.menu_notifications, 1)));

        // The same button turns push off; the server then stores an empty notificationHash and the
        // off image returns.
        toggle.performClick();
        app.await("push off", () -> !UserInfo.getInstance().getNotificationsEnabled());
        assertTrue(app.serverGet("userdevice").contains("\"notificationHash\":\"\""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notificationsOffImage).getVisibility());
    }

    @Test
    public void j47_notificationPreferencesAreSavedPerGroup() {
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, "Notifications");
        Activity list = app.follow();
        app.frames(list, 2);
        // The settings button on the list screen opens the per-group preferences.
        list.findViewById(R.id.notificationsSettingsButton).performClick();
        Activity settings = app.follow();
        assertTrue(settings instanceof ActivityNotificationsSettings);
        // Gives the settings screen time to load the groups before their switches are read.
        app.run(200);
        // "News and events" and "Other" are section titles; the switches below carry the group
        // names.
        assertTrue(AppDriver.texts(settings).containsAll(List.of("News and events", "Other")));
        CompoundButton news = (CompoundButton) withText(settings, "News");
        CompoundButton general = (CompoundButton) withText(settings, "General notifications");
        // Without a choice of their own the user has the company's defaults.
        assertTrue(news.isChecked());
        assertFalse(general.isChecked());

        // Both switches flip, then one save sends them together; the await polls until the stored
        // settings hold an entry for 1526, i.e. the save's reply reached UserInfo.
        general.performClick();
        news.performClick();
        settings.findViewById(R.id.notificationsSaveButton).performClick();
        app.await("saved", () -> setting("1526") != null);
        // Choices are stored as integers, 1 for on and 0 for off.
        assertEquals(1, setting("1526").getValueInt());
        assertEquals(0, setting("1521").getValueInt());

        // Opened again, the screen shows the saved choices.
        app.start(new Intent(app.app, ActivityNotificationsSettings.class));
        app.run(200);
        assertTrue(((CompoundButton) withText(app.current, "General notifications")).isChecked());
        assertFalse(((CompoundButton) withText(app.current, "News")).isChecked());
    }

    /**
     * Linear search of the user's settings by idSettingCompany; null when none matches, which the
     * await in j47 keeps polling on.
     */
    static SettingUser setting(String idSettingCompany) {
        for (SettingUser s : UserInfo.getInstance().getSettingsUser()) {
            if (idSettingCompany.equals(s.getIdSettingCompany())) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void j48_portfolioItemIsFollowedFromTheToolbar() throws Exception {
        // Dan's account is used here, unlike Anna's elsewhere in this class.
        Activity home = app.signIn("dan@corp-one.example");
        assertTrue(home instanceof ActivityHome);
        NotifDriver.portfolioTokens("dan@corp-one.example");
        ActivityBaseMenu screen = (ActivityBaseMenu) home;
        // What a portfolio screen does once it knows whether its item is followed.
        screen.updateSubscription("Follow updates of this offer", OfferRequest.Type.OFFERS, "201", false);
        app.run(100);
        android.view.MenuItem toggle = screen.toolbar.getMenu().findItem(R.id.btn_toolbar_subscription);
        assertTrue(toggle.isVisible());
        assertFalse(toggle.isChecked());
        assertEquals("Follow updates of this offer", toggle.getTitle().toString());

        // Selecting the toggle sends the follow request; the await polls the toolbar until the
        // item shows checked, and following asks the server on its own.
        screen.onOptionsItemSelected(toggle);
        app.await("followed", () -> screen.toolbar.getMenu().findItem(R.id.btn_toolbar_subscription).isChecked());
        assertTrue(following("201"));

        // A second selection reverses it: unchecked on the toolbar and not followed on the server.
        screen.onOptionsItemSelected(screen.toolbar.getMenu().findItem(R.id.btn_toolbar_subscription));
        app.await("unfollowed", () -> !screen.toolbar.getMenu().findItem(R.id.btn_toolbar_subscription).isChecked());
        assertFalse(following("201"));
    }

    private boolean following(String id) {
        // A new request, separate from the screen's, so the answer reflects the server and not the
        // toolbar state.
        TestObserver<Boolean> state = new OfferRequest().request(OfferRequest.Type.OFFERS, id).test();
        app.await("follow state", () -> state.valueCount() + state.errorCount() > 0);
        // On an error values() is empty and get(0) throws, failing the test.
        return state.values().get(0);
    }

    @Test
    public void j49_myDataIsRequestedAndDataUsesOptedOutOf() throws Exception {
        Activity home = app.signIn("anna@corp-one.example");
        // The menu item is found by its string resource, so the test follows the app's language.
        app.menuItem(home, home.getString(R.string.menu_MyData));
        Activity screen = app.follow();
        assertTrue(screen instanceof ActivityUserData);
        app.run(100);
        assertTrue(AppDriver.texts(screen).containsAll(List.of("E-mail address", "Your device", "Content access", "Location")));
        CompoundButton birthday = screen.findViewById(R.id.check_box_birthday);
        CompoundButton anniversary = screen.findViewById(R.id.check_box_anniversary);
        // Initial states come from the user's stored opt-outs: birthday on, anniversary off.
        assertTrue(birthday.isChecked());
        assertFalse(anniversary.isChecked());

        // Requesting the data shows a confirmation dialog; its positive button is pressed before
        // the server's userdatarequest record is checked for the request action.
        screen.findViewById(R.id.button_request_data).performClick();
        assertTrue(AppDriver.texts(app.dialog()).contains(screen.getString(R.string.UserData_RequestSentTitle)));
        AppDriver.positive(app.dialog());
        assertTrue(app.serverGet("userdatarequest").contains("\"action\":\"request\""));

        // Turning a use off stores an opt-out; turning one on removes it.
        birthday.setPressed(true);
        birthday.performClick();
        // Waits until the box is enabled again, which marks the save as done, before the next box
        // is used.
        app.await("birthday opt-out saved", birthday::isEnabled);
        anniversary.setPressed(true);
        anniversary.performClick();
        app.await("anniversary opt-out removed", anniversary::isEnabled);
        String optOuts = app.serverGet("settinguser");
        // Only the birthday opt-out, 1540, remains; 1541 from anniversary was removed.
        assertTrue(optOuts.contains("\"idSettingGlobal\":\"1540\""));
        assertFalse(optOuts.contains("\"idSettingGlobal\":\"1541\""));
    }

    /** Answers the question shown with the answer of this text, submits it and goes on. */
    private void answer(Activity quiz, String text) {
        // One frame renders the question, so the radio group exists; the assertion message lists
        // the screen's texts if it does not.
        app.frames(quiz, 1);
        RadioGroup answers = quiz.findViewById(R.id.radio_group);
        assertNotNull(AppDriver.texts(quiz).toString(), answers);
        withText(answers, text).performClick();
        // The pauses between the clicks let each step's transition finish before the next button
        // is pressed.
        app.run(100);
        quiz.findViewById(R.id.bt_next).performClick();
        app.run(100);
        quiz.findViewById(R.id.bt_next).performClick();
        app.run(200);
    }

    /**
     * Null when the recycler is not in the current layout or has not bound that position yet, so
     * await callers simply retry.
     */
    static RecyclerView.ViewHolder holder(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        return list == null ? null : list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void j50_quizIsPlayedLevelByLevelToItsResult() {
        // Under the test clock a question's 30 s timer (1 ms ticks) runs out within one looper
        // pass; Robolectric's stand-in timer keeps it running while the test answers.
        System.setProperty("robolectric.useRealCountDownTimer", "false");
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, "Quiz");
        Activity quiz = app.follow();
        assertTrue(quiz instanceof ActivityQuiz);
        // Each poll renders a frame first, since the quiz lists fill in asynchronously; the wait
        // ends when both quizzes and the completed label are shown.
        app.await("the quizzes", () -> { app.frames(quiz, 1);
            return AppDriver.texts(quiz).containsAll(List.of("Know your engagement", "Safety basics", quiz.getString(R.string.quiz_completed))); });

        // Position 0 of the ongoing list is the quiz played below.
        holder(quiz, R.id.onGoingGamesRecycleListView, 0).itemView.findViewById(R.id.cardView).performClick();
        // the quiz's start page shows once the quiz with its questions has loaded
        app.await("the quiz's start", () -> { app.frames(quiz, 1);
            return withText(quiz, "Two levels of questions about the engagement. Answer each question within 30 seconds."); });
        // The start button leads to the first level's intro, and the confirm button to its first
        // question.
        quiz.findViewById(R.id.bt_button).performClick();
        app.run(100);
        assertNotNull(withText(quiz, quiz.getString(R.string.first_level)));
        quiz.findViewById(R.id.confirmButton).performClick();
        app.run(100);

        assertNotNull(withText(quiz, "Which city hosts the team day?"));
        answer(quiz, "Madrid");
        answer(quiz, "Three");
        // Each level here has two questions; the level_completed text is formatted with level
        // number 1.
        app.await("the first level's result", () -> { app.frames(quiz, 1); return withText(quiz, quiz.getString(R.string.level_completed, 1)); });

        // The next stage button opens the second level's intro, confirmed as before.
        quiz.findViewById(R.id.nextStageBtn).performClick();
        app.run(100);
        assertNotNull(withText(quiz, quiz.getString(R.string.second_level)));
        quiz.findViewById(R.id.confirmButton).performClick();
        app.run(100);
        answer(quiz, "Anna Berg");
        answer(quiz, "In the documents section");
        // The last level passed, the quiz is over: its result and the badge it gives.
        app.await("the quiz's result", () -> { app.frames(quiz, 1);
            // The expected text is built from the same string resource with the arguments "2
            // questions" and 40, so it matches the app's format exactly.
            return withText(quiz, quiz.getString(R.string.quiz_completed_description, "2 " + quiz.getString(R.string.questions), 40)); });
        assertNotNull(withText(quiz, "Engagement quiz master"));
    }

    @Test
    public void j51_quizLeaderboardsRankThePlayers() {
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, "Quiz");
        Activity quiz = app.follow();
        app.await("the quizzes' boards", () -> { app.frames(quiz, 1);
            // Waits until a board titled after "Know your engagement" is on the quiz homepage.
            return withText(quiz, quiz.getString(R.string.leaderboard_item_name, "Know your engagement")); });

        quiz.findViewById(R.id.globalLeaderboardBtn).performClick();
        List<String> board = leaderboard(quiz, "Global", "Anna Berg");
        // Each name is followed by its score in the row texts, so Ben ranks above Anna with 30
        // against 10.
        assertTrue(board.toString(), board.indexOf("Ben Ortiz") < board.indexOf("Anna Berg"));
        assertEquals("30", board.get(board.indexOf("Ben Ortiz") + 1));
        assertEquals("10", board.get(board.indexOf("Anna Berg") + 1));

        // Back to the homepage, one quiz's board.
        quiz.onBackPressed();
        app.run(200);
        app.frames(quiz, 2);
        // Position 1 of the boards list is the "Safety basics" board.
        holder(quiz, R.id.leaderboardRecycleListView, 1).itemView.performClick();
        board = leaderboard(quiz, "Safety basics", "Anna Berg");
        assertTrue(board.toString(), board.containsAll(List.of("Anna Berg", "Ben Ortiz")));
        // Ben's 30 belongs to the other quiz, so it must not show on this board.
        assertFalse(board.contains("30"));
    }

    /** The rows of the board titled after the quiz, once they hold the player. */
    private List<String> leaderboard(Activity quiz, String name, String player) {
        // Returns null until the open board's title matches the quiz and its rows include the
        // player, so the await keeps polling through loading; the result is every text on the
        // board in order.
        return app.await("the board of " + name, () -> {
            app.frames(quiz, 1);
            TextView title = quiz.findViewById(R.id.tv_title);
            View list = quiz.findViewById(R.id.singleListRecycleView);
            if (title == null || list == null || !quiz.getString(R.string.leaderboard_item_name, name).contentEquals(title.getText())) return null;
            List<String> rows = AppDriver.texts(list);
            return rows.contains(player) ? rows : null;
        });
    }
}
