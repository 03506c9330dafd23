/*
 * Drives the app through AppDriver from sign-in into the news screens. The tests check the list
 * order, sorting, the filter panel, likes, comments with a photo and answers, sharing with a
 * colleague, bookmarks and company-specific tabs. Each test gets a new driver in setUp, and
 * tearDown stops it. The helpers follow the activity each tap starts and measure and lay out views
 * so that lists bind their rows. They also poll with app.await until a check succeeds, because
 * loads finish asynchronously. find does a depth-first search for a view by type and text, and a
 * tap on a matching view or one of its parents stands for the user's tap.
 */
package com.capgemini.edge.capgeminiengagement.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAddRecipientsToShare;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityBookmarks;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNews;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNewsDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNewsTabs;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityShareInEngageSelectRecipients;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The news jobs (J17-J22) from the app's start, against the backend replacement: signed in as the
 * app leads the user, the screen opened as the side menu opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Replaced by a driver with a changed seed in the bookmark search test; tearDown stops
     * whichever driver is current.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs in and opens the menu entry with this title, returning the screen it starts. */
    private Activity openFromMenu(String email, String title) {
        // signIn returns the home screen, and follow returns the activity the menu tap started.
        Activity home = app.signIn(email);
        app.menuItem(home, title);
        return app.follow();
    }

    /** The headlines the news list shows, once it shows as many as expected. */
    private List<String> headlines(RecyclerView list, int count) {
        // The check reruns until it returns the list; while the count differs it returns null and
        // the wait goes on.
        return app.await(count + " news cards", () -> {
            // The list gets children only after a layout pass, so it is measured and laid out on
            // every try; 4000 px of height gives room for all the expected cards at once.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            List<String> out = new ArrayList<>();
            for (int k = 0; k < list.getChildCount(); k++) {
                out.add(((TextView) list.getChildAt(k).findViewById(R.id.tv_news_title)).getText().toString());
            }
            // An exact count is needed so that a half-bound list, or the list before filtering,
            // does not pass.
            return out.size() == count ? out : null;
        });
    }

    private static View find(View root, Class<?> type, String text) {
        // The cast means a non-null text only fits TextView types; a null text matches the first
        // view of the type.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) return root;
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View v = find(((ViewGroup) root).getChildAt(k), type, text);
                if (v != null) return v;
            }
        }
        // Null when nothing matches, which keeps an await polling.
        return null;
    }

    @Test
    public void j17_newsFromTheMenuNewestFirstAndNarrowedByTheFilterPanel() {
        Activity news = openFromMenu("anna@corp-one.example", "News");
        assertTrue(news instanceof ActivityNews);
        RecyclerView list = news.findViewById(R.id.news);
        // Without sorting the list is newest first.
        assertEquals(List.of("Green office kick-off", "New collaboration tools", "Team day in Madrid", "Quarterly update"), headlines(list, 4));

        news.findViewById(R.id.bt_sort_by_news).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // Likes
        List<String> byLikes = List.of("Quarterly update", "Team day in Madrid", "New collaboration tools", "Green office kick-off");
        // Re-sorting happens asynchronously, so the new order is awaited rather than asserted at
        // once.
        app.await("the news by likes", () -> headlines(list, 4).equals(byLikes));

        news.findViewById(R.id.bt_filter_news).performClick();
        // Runs the app for 500 ms so that the panel can open before its visibility is checked.
        app.run(500);
        View panel = news.findViewById(R.id.view_filter_container_for_news);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The Region options appear only once the panel has built its groups, so the box is
        // awaited.
        CheckBox france = (CheckBox) app.await("the Region options", () -> find(panel, CheckBox.class, "France"));
        france.performClick();
        panel.findViewById(R.id.bt_filter_apply).performClick();
        // Only one of the four items carries the France option, so after applying the list shrinks
        // to one card.
        assertEquals(List.of("New collaboration tools"), headlines(list, 1));
    }

    /** Opens the news item with this headline from the news list, as a tap on its card does. */
    private Activity openNews(String headline) {
        Activity news = openFromMenu("anna@corp-one.example", "News");
        RecyclerView list = news.findViewById(R.id.news);
        // Child positions match the headline order because headlines has just laid out all four
        // cards.
        int at = headlines(list, 4).indexOf(headline);
        // The tap goes to the card view inside the row, since that is the view that opens the
        // item.
        list.getChildAt(at).findViewById(R.id.cardNews).performClick();
        Activity detail = app.follow();
        assertTrue(detail instanceof ActivityNewsDetail);
        // The detail screen fills its title asynchronously, so the right headline is awaited
        // before the screen is returned.
        app.await("the headline", () -> {
            TextView title = detail.findViewById(R.id.news_title);
            return title != null && headline.contentEquals(title.getText());
        });
        return detail;
    }

    private static void layout(Activity activity) {
        // Measures and lays out the whole window at 1080x1920, so that lists inside the screen
        // bind their rows before they are searched.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void j18_j22_newsItemOpensFromItsCardAndTheLikeIsRegistered() {
        Activity detail = openNews("Quarterly update");
        Button like = detail.findViewById(R.id.like_btn);
        // The user has not liked this item yet, so the button starts as "Like".
        assertEquals("Like", like.getText().toString());
        like.performClick();
        // the button turns to "Unlike" once the server's reactions of the item hold the user's own
        app.await("the user's like", () -> like.isEnabled() && "Unlike".contentEquals(like.getText()));
        // and back to "Like" once they no longer hold it
        like.performClick();
        app.await("the like taken back", () -> like.isEnabled() && "Like".contentEquals(like.getText()));
    }

    @Test
    public void j19_commentWithAPhotoIsPostedAndListedWithIt() throws Exception {
        Activity detail = openNews("Team day in Madrid");
        // the comments load behind a modal loading dialog; the user writes once it is gone and the
        // list (empty here) shows, else the load's answer may replace the posted comment
        app.await("the loaded comments", () -> detail.findViewById(R.id.empty_list_container).getVisibility() == View.VISIBLE);
        // Opens the comment input that the following image, text and send steps use.
        detail.findViewById(R.id.btn_comment_news).performClick();
        // the gallery answers the app's request with the photo the user picks
        detail.findViewById(R.id.add_image_icon).performClick();
        // A 40x30 JPEG in the app's cache stands as the picked photo, passed back as a file Uri.
        File photo = new File(app.app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // nextStarted gives the request the app made for a picture, and receiveResult answers it
        // with RESULT_OK and the photo.
        shadowOf(detail).receiveResult(app.nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) detail.findViewById(R.id.comment_message_edit_text)).setText("Count me in");
        detail.findViewById(R.id.send_comment).performClick();
        RecyclerView comments = detail.findViewById(R.id.comments_recycler_view);
        app.await("the posted comment with its photo", () -> {
            layout(detail);
            View photoView = comments.findViewById(R.id.attached_photo_image);
            // Passes only when both the comment text and its attached photo view are shown.
            return find(comments, TextView.class, "Count me in") != null && photoView != null && photoView.getVisibility() == View.VISIBLE;
        });

        // an answer goes under it; its author deletes the comment, answer and all
        comments.getChildAt(0).findViewById(R.id.answer_view).performClick();
        ((EditText) detail.findViewById(R.id.comment_message_edit_text)).setText("See you there");
        detail.findViewById(R.id.send_comment).performClick();
        app.await("the answer", () -> {
            layout(detail);
            // The answer appears as a second row at index 1, under the comment in row 0.
            return comments.getChildCount() == 2 && find(comments.getChildAt(1), TextView.class, "See you there") != null;
        });
        // Deleting needs the confirmation dialog's positive button; then both rows go.
        comments.getChildAt(0).findViewById(R.id.delete_view).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.await("the deleted comment", () -> {
            layout(detail);
            return comments.getChildCount() == 0;
        });
    }

    @Test
    public void j19_anAnswerBegunBeforeLikingTheCommentGoesUnderIt() {
        Activity detail = openNews("Team day in Madrid");
        app.await("the loaded comments", () -> detail.findViewById(R.id.empty_list_container).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_comment_news).performClick();
        ((EditText) detail.findViewById(R.id.comment_message_edit_text)).setText("Count me in");
        detail.findViewById(R.id.send_comment).performClick();
        RecyclerView comments = detail.findViewById(R.id.comments_recycler_view);
        app.await("the posted comment", () -> {
            layout(detail);
            // find gives the view or null, and await waits for a non-null result.
            return find(comments, TextView.class, "Count me in");
        });

        // the user begins an answer, likes the comment meanwhile, then sends the answer
        comments.getChildAt(0).findViewById(R.id.answer_view).performClick();
        // The like comes between opening the answer and sending it; the answer must still go under
        // this comment.
        comments.getChildAt(0).findViewById(R.id.like_view).performClick();
        app.await("the like", () -> {
            layout(detail);
            // After the like, the row shows its count in the label, "Unlike (1)".
            return find(comments.getChildAt(0), TextView.class, "Unlike (1)");
        });
        ((EditText) detail.findViewById(R.id.comment_message_edit_text)).setText("See you there");
        detail.findViewById(R.id.send_comment).performClick();
        app.await("the answer under the comment", () -> {
            layout(detail);
            // A hidden bottom bar marks the row as an answer rather than a new top-level comment.
            return comments.getChildCount() == 2 && find(comments.getChildAt(1), TextView.class, "See you there") != null
                    && comments.getChildAt(1).findViewById(R.id.comment_bottom_bar).getVisibility() == View.GONE;
        });
    }

    @Test
    public void j21_newsItemIsSharedWithAColleague() {
        Activity detail = openNews("Quarterly update");
        detail.findViewById(R.id.share_btn).performClick();
        // Gives the share dialog 100 ms to appear before it is fetched.
        app.run(100);
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first choice in the dialog leads to the recipient selection screen.
        choice.getListView().performItemClick(null, 0, 0);
        Activity select = app.follow();
        assertTrue(select instanceof ActivityShareInEngageSelectRecipients);
        select.findViewById(R.id.btn_add_recipient).performClick();
        Activity add = app.follow();
        assertTrue(add instanceof ActivityAddRecipientsToShare);
        View member = app.await("the colleagues", () -> {
            layout(add);
            return find(add.findViewById(R.id.list_container), TextView.class, "Ben Ortiz");
        });
        while (!member.hasOnClickListeners()) member = (View) member.getParent();
        member.performClick();
        app.run(100);
        RecyclerView recipients = select.findViewById(R.id.recipients_recycler_list_view);
        app.await("the chosen recipient", () -> {
            layout(select);
            return find(recipients, TextView.class, "Ben Ortiz");
        });
        select.findViewById(R.id.btn_send).performClick();
        // The send is expected to end in a dialog whose texts include "Shared".
        assertTrue(AppDriver.texts(app.dialog()).contains("Shared"));
    }

    @Test
    public void j20_newsItemIsBookmarkedListedInTheBookmarksAndUnbookmarked() {
        Activity detail = openNews("New collaboration tools");
        // Bookmarking is asynchronous; the wait below ends once the bookmark stored for item
        // "1003" has an id.
        detail.findViewById(R.id.bookmark_button).performClick();
        // the id is the one the server gives the stored bookmark
        app.await("the stored bookmark", () -> unnamed.BookmarksKt.getBookmarkId("1003"));
        // started again, the bookmarks come with the user's info from the server, each with the item it
        // marks; the side menu's bookmarks entry opens the list, where the item opens again
        app.launch();
        // After the relaunch, follow gives the home screen, whose side menu opens the bookmarks.
        app.menuItem(app.follow(), "BOOKMARK");
        Activity bookmarks = app.follow();
        assertTrue(bookmarks instanceof ActivityBookmarks);
        View card = app.await("the bookmarked news", () -> {
            layout(bookmarks);
            return find(bookmarks.findViewById(R.id.viewpager), TextView.class, "New collaboration tools");
        });
        while (card.getId() != R.id.cardNews) card = (View) card.getParent();
        card.performClick();
        Activity again = app.follow();
        assertTrue(again instanceof ActivityNewsDetail);
        app.await("the headline", () -> {
            TextView title = again.findViewById(R.id.news_title);
            return title != null && "New collaboration tools".contentEquals(title.getText());
        });
        again.findViewById(R.id.bookmark_button).performClick();
        // Checked without waiting, so removing the bookmark is expected to update local state at
        // once.
        assertTrue(!unnamed.BookmarksKt.isBookmarked("1003"));
    }

    @Test
    public void j20_searchingTheBookmarksNarrowsEveryTabAlsoOneBuiltLater() throws Exception {
        // Anna has bookmarked a news item and a solution: the tabs "all", news and solutions.
        String seed = java.nio.file.Files.readString(java.nio.file.Path.of("stubs/backend/resources/seed.json"));
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed", ".json");
        // Swaps the empty bookmark list for two bookmarks of user "1" (contents "8200" and
        // "1003"); this only works if the seed holds that exact text.
        java.nio.file.Files.writeString(file, seed.replace("\"UserBookmarkContent\": [],", "\"UserBookmarkContent\": ["
                + "{\"idUserBookmarkContent\": \"1\", \"idUser\": \"1\", \"idContent\": \"8200\"},"
                + "{\"idUserBookmarkContent\": \"2\", \"idUser\": \"1\", \"idContent\": \"1003\"}],"));
        // The new driver reads the seed from this property; clearing it in finally keeps later
        // drivers on the default seed even if construction throws.
        System.setProperty("engage.seed", file.toString());
        // The first driver is stopped before a second one is built.
        app.stop();
        try {
            app = new AppDriver();
        } finally {
            System.clearProperty("engage.seed");
        }
        Activity bookmarks = openFromMenu("anna@corp-one.example", "BOOKMARK");
        ViewGroup pager = app.await("the tabs", () -> {
            layout(bookmarks);
            ViewGroup p = bookmarks.findViewById(R.id.viewpager);
            // Returns the pager only once the bookmarked news shows, so that the search starts on
            // a filled tab.
            return find(p, TextView.class, "New collaboration tools") != null ? p : null;
        });
        // Typed in "all", the query narrows the news tab and the solutions tab that the pager builds later.
        ((EditText) pager.findViewById(R.id.et_bookmark_search)).setText("collab");
        ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(2);
        app.run(100);
        layout(bookmarks);
        assertTrue(find(pager, TextView.class, "New collaboration tools") != null);
        // The solution does not match the query, so it must be filtered out of the later tab too.
        assertTrue(find(pager, TextView.class, "Cloud migration") == null);
    }

    @Test
    public void j17_previewNewsOnlyForAUserAllowedToSeeItWhoAsksForIt() {
        app.signInBenTo(1);
        app.menuItem(app.follow(), "News");
        Activity news = app.follow();
        RecyclerView list = news.findViewById(R.id.news);
        // Without the preview filter the preview-only item is not among the four cards.
        assertTrue(!headlines(list, 4).contains("Office move next month"));

        news.findViewById(R.id.bt_filter_news).performClick();
        View panel = news.findViewById(R.id.view_filter_container_for_news);
        // The special filter box is found by its label, taken from the app's string resources.
        String preview = news.getString(R.string.Permission_ShowPreviewContent);
        ((CheckBox) app.await("the special filters", () -> find(panel, CheckBox.class, preview))).performClick();
        panel.findViewById(R.id.bt_filter_apply).performClick();
        // Applying the preview filter adds the fifth card, the preview item.
        assertTrue(headlines(list, 5).contains("Office move next month"));
    }

    @Test
    public void j17_newsOfACompanyWithCategoriesShowInTabs() {
        app.signInBenTo(0);
        // This sign-in starts on a screen with an agree button; after agreeing, two more screens
        // start before the home screen.
        app.follow().findViewById(R.id.agree_bt).performClick();
        app.follow();
        Activity home = app.follow();
        app.menuItem(home, "Updates");
        Activity tabs = app.follow();
        assertTrue(tabs instanceof ActivityNewsTabs);
        layout(tabs);
        // The tab titles are read from the laid-out tab strip, and the assertion message shows
        // them if the check fails.
        List<String> titles = AppDriver.texts((View) tabs.findViewById(R.id.tabs));
        assertTrue(titles.toString(), titles.containsAll(List.of("All news", "Announcements")));
        app.await("the company's news", () -> {
            layout(tabs);
            // The tabs load the company's news asynchronously, so its headline is awaited in the
            // pager.
            return find(tabs.findViewById(R.id.viewpager), TextView.class, "Contoso programme kick-off");
        });
    }
}
