/*
 * Drives the signed-in app through its side menu into the social wall, the text bot and the voice
 * bot, and checks what each screen shows or starts. setUp builds a fresh AppDriver, which starts a
 * local backend and clears the app's singletons, then registers the Facebook initialiser provider
 * and signs the user in. Each test opens its screen with openSection, which taps a menu entry and
 * starts the activity the app asked for. Between actions, app.await advances the main looper, the
 * app clock and real time until a condition holds, and app.frames lays out and draws so lists bind
 * their rows. tearDown stops the driver so late answers don't reach the next test.
 */
package com.capgemini.edge.capgeminiengagement.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityBotChat;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivitySocialMediaAggregator;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVoiceChatBot;
import com.capgemini.edge.capgeminiengagement.fragments.bot.FragmentAnswerAction;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;
import com.facebook.internal.FacebookInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

import stubs.backend.SpeechStandIn;

import unnamed.FilterOption;
import unnamed.SocialMediaAggregatorFragment;

/**
 * One test a job of the social wall and bots (J58-J61), each from the signed-in home screen through
 * the side menu, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * A new driver per test, created in setUp and stopped in tearDown.
     */
    private AppDriver app;
    /**
     * The screen signIn returns; every openSection taps the side menu of this activity.
     */
    private Activity home;

    @Before
    public void setUp() {
        app = new AppDriver();
        // Android starts the providers the manifest declares (the Facebook SDK's initialiser among
        // them); Robolectric here doesn't.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.capgemini.edge.capgeminiengage.FacebookInitProvider");
        // Goes through launcher, e-mail entry and the mailed code (or the SSO page), and returns
        // the first screen after the start screen.
        home = app.signIn("anna@corp-one.example");
    }

    @After
    public void tearDown() {
        // Waits for image loads, cancels queued Volley requests, waits for busy Rx threads and
        // stops the server, so no answer posted after this test runs in the next one.
        app.stop();
    }

    @Test
    public void j58_wallShowsTheCompanysPostsNewestFirstAndFiltersByNetwork() {
        Activity wall = openSection("Social wall");
        assertTrue(wall instanceof ActivitySocialMediaAggregator);
        // await polls up to 400 steps of 50 ms app time (20 s) and for at least 15 s of real time,
        // then fails with the text "the posts".
        app.await("the posts", () -> AppDriver.texts(wall).contains("Team day at the lake"));
        // Two laid-out and drawn frames let the list bind its rows, whose texts then appear in
        // texts().
        app.frames(wall, 2);
        List<String> texts = AppDriver.texts(wall);
        // Newest first; another company's post is not on this wall.
        List<String> posts = List.of("Team day at the lake", "Green office week starts today", "Our cloud team is hiring", "Data platform goes live");
        assertTrue(texts.toString(), texts.containsAll(posts));
        // Filtering the screen's texts down to the four posts keeps their on-screen order, so this
        // checks the order as well as the presence: if "Data platform goes live" were drawn first,
        // the filtered list would start with it and differ.
        assertEquals(posts, texts.stream().filter(posts::contains).toList());
        assertFalse(texts.contains("Another company's tweet"));

        // Filter: Twitter and LinkedIn (options of the filter dialog, applied with its button).
        wall.findViewById(R.id.filter_btn).performClick();
        // One frame lets the filter dialog show before its view is looked up.
        app.frames(wall, 1);
        SocialMediaAggregatorFragment fragment = (SocialMediaAggregatorFragment) ((FragmentActivity) wall)
                .getSupportFragmentManager().findFragmentByTag("FRAGMENT_SOCIAL_MEDIA_AGGREGATOR");
        // The options aren't tapped; each matching option gets both its selected flag and an entry
        // in the group's selectedOptions list.
        for (FilterOption option : fragment.filterGroup.options) {
            if (option.value.equals("Twitter") || option.value.equals("LinkedIn")) {
                option.selected = true;
                fragment.filterGroup.selectedOptions.add(option);
            }
        }
        fragment.getFilterDialog().requireView().findViewById(R.id.bt_filter_apply).performClick();
        // Waits for both the dropped post to disappear and a kept one to be shown, so a list still
        // holding its old rows doesn't pass.
        app.await("the filtered posts", () -> !AppDriver.texts(wall).contains("Team day at the lake")
                && AppDriver.texts(wall).contains("Data platform goes live"));
        app.frames(wall, 2);
        // Two of the four posts remain, still newest first.
        assertEquals(List.of("Our cloud team is hiring", "Data platform goes live"),
                AppDriver.texts(wall).stream().filter(posts::contains).toList());
        // The label carries the count of chosen options: Twitter and LinkedIn make "Filter (2)".
        assertEquals("Filter (2)", ((Button) wall.findViewById(R.id.filter_btn)).getText().toString());
    }

    @Test
    public void j61_voiceBotAnswersTheSpokenQuestionAloud() throws Exception {
        // With the microphone already granted, pressing record starts recording instead of asking
        // for the permission.
        shadowOf(app.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every source the media player opens reports a 500 ms duration and no preparation delay,
        // so the answer's playback can finish on the looper's clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The microphone hears the question in real time, then silence.
        ByteBuffer question = ByteBuffer.wrap(SpeechStandIn.speak("where can i eat lunch"));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Zero-fills the requested range first, so once the question is used up each read
                // returns silence.
                java.util.Arrays.fill(data, offset, offset + size, (byte) 0);
                question.get(data, offset, Math.min(size, question.remaining()));
                try {
                    // Paces reads at 32 bytes per millisecond: a 3200-byte read waits 100 ms.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Always reports a full read, so the recorder never sees the stream end.
                return size;
            }
        });
        Activity bot = openSection("Voice assistant");
        assertTrue(bot instanceof ActivityVoiceChatBot);
        app.frames(bot, 1);
        View record = bot.findViewById(R.id.record_audio_btn);
        // Pressing the button starts recording; the label changes at once.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("I am listening", ((TextView) bot.findViewById(R.id.voice_bot_main_label)).getText().toString());
        while (question.hasRemaining()) Thread.sleep(50);
        // After the loop has waited until the whole question was read, 200 ms more lets trailing
        // silence be read before the release.
        Thread.sleep(200);
        // Releasing the button ends the recording.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        // The answer is played, then the repeat button shows; the file holds the spoken answer.
        app.await("the answer played", () -> bot.findViewById(R.id.repeat_btn_layout).getVisibility() == View.VISIBLE);
        // Read only after the repeat button shows, that is after the answer was played.
        byte[] answer = Files.readAllBytes(new File(bot.getFilesDir(), "say_something/SAY_SOMETHING_FILE.wav").toPath());
        // hearWav turns the WAV bytes back into the words that are compared.
        assertEquals("the cafeteria is on floor two", SpeechStandIn.hearWav(answer));
    }

    @Test
    public void j61_voiceBotAsksForTheMicrophoneWhenOnlyStorageIsAllowed() {
        // Only storage is granted here, so RECORD_AUDIO is still missing.
        shadowOf(app.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity bot = openSection("Voice assistant");
        app.frames(bot, 1);
        bot.findViewById(R.id.record_audio_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Nothing is recorded yet; the microphone is asked for.
        assertFalse("I am listening".equals(((TextView) bot.findViewById(R.id.voice_bot_main_label)).getText().toString()));
        // Robolectric keeps the last permission request the activity made; the microphone must be
        // among its permissions.
        assertTrue(List.of(shadowOf(bot).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void j60_textBotAnswersFromItsKnowledgeWithQuickReplies() {
        Activity bot = openSection("Ask the bot");
        assertTrue(bot instanceof ActivityBotChat);
        // The earlier conversation comes from the logs; sending is possible once the conversation is open.
        app.await("the history and the conversation", () -> AppDriver.texts(bot).contains("hello anna, ask me about lunch or wifi")
                && bot.findViewById(R.id.bt_send).isEnabled());
        ((TextView) bot.findViewById(R.id.et_message)).setText("Where can I eat lunch?");
        // Sent only after await saw the send button enabled.
        bot.findViewById(R.id.bt_send).performClick();
        app.await("the answer", () -> AppDriver.texts(bot).contains("the cafeteria is on floor two"));
        // Frames lay out the conversation so the question's own bubble shows in texts().
        app.frames(bot, 2);
        assertTrue(AppDriver.texts(bot).contains("Where can I eat lunch?"));

        // A quick reply of the answer asks the next question.
        Button reply = app.await("the quick replies", () -> ((FragmentActivity) bot).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentAnswerAction && f.getView() != null)
                .map(f -> (Button) f.requireView().findViewById(R.id.bt_action))
                .filter(b -> b.getText().toString().equals("opening hours")).findFirst().orElse(null));
        // await returned the first laid-out FragmentAnswerAction button reading "opening hours";
        // null kept it polling until one appeared.
        reply.performClick();
        app.await("the second answer", () -> AppDriver.texts(bot).contains("the cafeteria is open from 11:30 to 14:00"));
    }

    @Test
    public void j59_postIsSharedToInstagramInItsApp() {
        // The Instagram app is installed and opens the post's link.
        Intent instagram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.example/p/1")).setPackage("com.instagram.android");
        // Registering this ResolveInfo makes the package manager resolve the Instagram intent, as
        // when the app is installed.
        ResolveInfo app1 = new ResolveInfo();
        app1.activityInfo = new ActivityInfo();
        app1.activityInfo.packageName = "com.instagram.android";
        app1.activityInfo.name = "com.instagram.mainactivity.MainActivity";
        shadowOf(app.app.getPackageManager()).addResolveInfoForIntent(instagram, app1);

        Activity wall = openSection("Social wall");
        app.await("the posts", () -> AppDriver.texts(wall).contains("Team day at the lake"));
        app.frames(wall, 2);
        // The newest post is the Instagram one; its fourth share button shares to Instagram.
        RecyclerView posts = wall.findViewById(R.id.list_view);
        // Row 0 holds the newest post; its share buttons are a nested RecyclerView.
        RecyclerView buttons = posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_social_media_share_btns);
        // One more frame binds the nested list's buttons before position 3 is asked for.
        app.frames(wall, 1);
        buttons.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.image).performClick();
        // nextStarted awaits the intent the app started; it isn't built into an activity.
        Intent opened = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("com.instagram.android", opened.getPackage());
        assertEquals("https://instagram.example/p/1", opened.getDataString());
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the side menu entry with the title and returns the screen it opens. */
    private Activity openSection(String title) {
        // menuItem matches the title or navigation code, clicks it, runs 100 ms, and throws
        // listing the menu texts when no entry matches.
        app.menuItem(home, title);
        // follow awaits the next started intent and builds that activity as the current one.
        return app.follow();
    }
}
