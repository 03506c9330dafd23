/*
 * Drives the idea board screens end to end under Robolectric against the backend the driver runs.
 * Each test signs in through AppDriver, reaches the main or the portfolio board from the menu or
 * via openSection, waits for the list to lay out rows, and then clicks through to previews, forms
 * and option screens to check votes, comments, drafts and deletions. Activities the app starts are
 * taken up with app.follow or built from app.nextStarted, and their results are handed back by
 * hand with shadowOf(...).receiveResult. The polling helpers force a measure and layout on each
 * try so rows exist, and two tests query the server over HTTP with the app's token to check what
 * it stored.
 */
package com.capgemini.edge.capgeminiengagement.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityIdeaBoardHomePage;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityIdeaPreview;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioIdeaBoard;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioIdeaPreview;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioIdeaBoardAddIdea;
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry;
import org.robolectric.shadows.ShadowToast;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.APIConnection;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The idea board jobs from the app's start, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class IdeasJobsTest {

    /**
     * Not signed in here: each test signs in itself, some as a different user.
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

    /**
     * Signs in with the email, taps the menu entry with the title and returns the activity that
     * tap started.
     */
    private Activity openFromMenu(String email, String title) {
        Activity home = app.signIn(email);
        app.menuItem(home, title);
        return app.follow();
    }

    /** The texts of the views with this id in the rows a list shows, once it shows at least count. */
    private List<String> rowTexts(RecyclerView list, int id, int count) {
        // The lambda returns null while fewer than count rows exist, which keeps app.await
        // polling; once enough are bound it returns the list.
        return app.await(count + " rows", () -> {
            // Each try forces a 1080 by 4000 measure and layout so the RecyclerView binds
            // children; the tall height lets many rows be bound at once.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            List<String> out = new ArrayList<>();
            for (int k = 0; k < list.getChildCount(); k++) {
                out.add(((TextView) list.getChildAt(k).findViewById(id)).getText().toString());
            }
            return out.size() >= count ? out : null;
        });
    }

    /** The headlines of the idea rows a list shows, once it shows at least count. */
    private List<String> headlines(RecyclerView list, int count) {
        // Same polling as rowTexts, fixed to the idea row's headline view R.id.idea_desc_info.
        return app.await(count + " ideas", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            List<String> out = new ArrayList<>();
            for (int k = 0; k < list.getChildCount(); k++) {
                out.add(((TextView) list.getChildAt(k).findViewById(R.id.idea_desc_info)).getText().toString());
            }
            return out.size() >= count ? out : null;
        });
    }

    @Test
    public void j52_ideaBoardFromTheMenuNewestFirst() {
        Activity board = openFromMenu("anna@corp-one.example", "Ideas");
        // The Ideas menu entry must open the main board activity, not the portfolio one.
        assertTrue(board instanceof ActivityIdeaBoardHomePage);
        RecyclerView list = board.findViewById(R.id.ideas_list);
        List<String> shown = headlines(list, 3);
        assertTrue(shown.containsAll(List.of("Paperless expense reports", "Quiet room on every floor", "Customer day each quarter")));
        // Newest first: the quiet room idea must sit above the expense idea in list order.
        assertTrue(shown.indexOf("Quiet room on every floor") < shown.indexOf("Paperless expense reports"));

        // The featured pager holds the board's featured ideas only.
        com.capgemini.edge.capgeminiengagement.views.ui.CGPagerView featured = list.getRootView().findViewById(R.id.featured_ideas_viewPager);
        // The pager gets its adapter once the featured ideas have loaded, so the adapter itself is
        // awaited.
        androidx.viewpager.widget.PagerAdapter pages = app.await("the featured ideas", () -> featured.getViewPager().getAdapter());
        List<String> titles = new ArrayList<>();
        for (int k = 0; k < pages.getCount(); k++) {
            // instantiateItem builds every card directly, so all pages are checked and not only
            // those the pager has laid out.
            View card = (View) pages.instantiateItem(featured.getViewPager(), k);
            titles.add(((TextView) card.findViewById(R.id.idea_desc_title)).getText().toString());
        }
        assertTrue(titles.contains("Paperless expense reports"));
        assertTrue(!titles.contains("Quiet room on every floor") && !titles.contains("Customer day each quarter"));

        // a search reloads the featured ideas too, and the pager still holds their cards
        ((ActivityIdeaBoardHomePage) board).onQueryTextChange("expense");
        // Advances the driver 1500 ms so the search's reload can run before the adapter is
        // checked.
        app.run(1500);
        ViewPager pager = featured.getViewPager();
        // A different adapter object shows the featured ideas were reloaded; the comparison is by
        // identity with the old one.
        app.await("the reloaded featured ideas", () -> pager.getAdapter() != pages);
        // The old adapter's page count must equal the pager's child count, so each reloaded card
        // was added to the pager.
        assertEquals(pages.getCount(), pager.getChildCount());
        assertTrue(AppDriver.texts(pager).contains("Paperless expense reports"));
    }

    @Test
    public void j52_aRowReboundToAnIdeaWithoutDeadlineShowsNoVotingProgress() {
        Activity board = openFromMenu("anna@corp-one.example", "Ideas");
        RecyclerView list = board.findViewById(R.id.ideas_list);
        List<String> shown = headlines(list, 3);
        // Keeps the view holder of the expense idea's row so it can be rebound below.
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(shown.indexOf("Paperless expense reports")));
        android.widget.ProgressBar progress = row.itemView.findViewById(R.id.progress);
        // voting is open until 2030
        assertTrue(progress.getProgress() > 0);
        // the list recycles the row for an idea without a voting deadline
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, list.getChildAdapterPosition(list.getChildAt(shown.indexOf("Quiet room on every floor"))));
        assertEquals("Quiet room on every floor", ((TextView) row.itemView.findViewById(R.id.idea_desc_info)).getText().toString());
        assertEquals(0, progress.getProgress());
    }

    @Test
    public void j54_anIdeaOpensFromTheBoardWithItsStatusHistory() {
        Activity board = openFromMenu("anna@corp-one.example", "Ideas");
        RecyclerView list = board.findViewById(R.id.ideas_list);
        // Finds the expense idea's position among the first three rows, then taps that row.
        int row = headlines(list, 3).indexOf("Paperless expense reports");
        list.getChildAt(row).performClick();
        app.run(100);
        Activity preview = app.follow();
        assertTrue(preview instanceof ActivityIdeaPreview);
        RecyclerView history = preview.findViewById(R.id.status_history_list);
        // The history list's first row shows the idea's headline, followed by its two status
        // entries in this order.
        assertEquals(List.of("Paperless expense reports", "Chosen as idea of the month", "Under review"), rowTexts(history, R.id.history_text, 3));
    }

    @Test
    public void j54_anIdeaOpensOnItsOverviewAndAVoteIsTakenBack() {
        Activity board = openFromMenu("anna@corp-one.example", "Ideas");
        RecyclerView list = board.findViewById(R.id.ideas_list);
        // Two rows at least: a test that deleted an idea before may leave the board's list in the app's response cache.
        list.getChildAt(headlines(list, 2).indexOf("Paperless expense reports")).performClick();
        app.run(100);
        Activity preview = app.follow();
        // The title is set once the idea's load answers, so it is polled until non-empty.
        TextView title = app.await("the idea's title", () -> {
            TextView t = preview.findViewById(R.id.idea_preview_title_text_view);
            return t != null && t.getText().length() > 0 ? t : null;
        });
        assertEquals("Paperless expense reports", title.getText().toString());
        // The content layout holds exactly two texts: the section label and the description.
        assertEquals(List.of("Description", "Scan receipts in the app and skip the paper forms."), AppDriver.texts(preview.findViewById(R.id.idea_content_layout)));
        // Voting is open until 2030; anna's vote is one of the two.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.status_view).getVisibility());
        assertTrue(((TextView) preview.findViewById(R.id.progress_left_days_info)).getText().toString().endsWith("days left"));
        TextView votes = preview.findViewById(R.id.vote_counter_text_view);
        // 2 votes, one of them the signed-in user's, so the button offers Remove vote.
        assertEquals("2 votes", votes.getText().toString());
        View vote = preview.findViewById(R.id.vote_button);
        assertTrue(AppDriver.texts(vote).contains("Remove vote"));

        vote.performClick();
        // Taking the vote back gives the singular form "1 vote", and the button then reads Vote.
        app.await("the vote taken back", () -> votes.getText().toString().equals("1 vote") ? true : null);
        assertTrue(AppDriver.texts(vote).contains("Vote"));
    }

    @Test
    public void j54_aVoteAfterTheIdeaIsEditedIsCountedAndOffersToTakeItBack() {
        // Signs in as a second user; the expense idea is that user's own and carries no vote from
        // them.
        app.signInBenTo(1);
        app.menuItem(app.follow(), "Ideas");
        RecyclerView list = app.follow().findViewById(R.id.ideas_list);
        // Ben's own idea, which he has not voted for.
        Activity preview = openIdea(list, 2, "Paperless expense reports", R.id.vote_counter_text_view, "2 votes");
        TextView votes = preview.findViewById(R.id.vote_counter_text_view);
        android.view.ViewGroup content = preview.findViewById(R.id.idea_content_layout);
        // Keeps the content layout's first child; a reload replaces it, which is how the wait
        // below detects the new load.
        View shown = content.getChildAt(0);
        preview.findViewById(R.id.edit_view).performClick();
        Intent edit = app.nextStarted();
        // The edit form reports the idea saved, and the overview loads it again.
        shadowOf(preview).receiveResult(edit, 1000, new Intent());
        app.await("the idea loaded again", () -> content.getChildAt(0) != shown ? true : null);

        View vote = preview.findViewById(R.id.vote_button);
        vote.performClick();
        // After the reload the vote is still counted, 2 becoming 3, and the button flips to Remove
        // vote.
        app.await("the vote counted", () -> votes.getText().toString().equals("3 votes") ? true : null);
        assertTrue(AppDriver.texts(vote).contains("Remove vote"));
    }

    @Test
    public void j54_aCommentWrittenOnTheOverviewIsListedAndCounted() {
        Activity board = openFromMenu("anna@corp-one.example", "Ideas");
        RecyclerView list = board.findViewById(R.id.ideas_list);
        list.getChildAt(headlines(list, 2).indexOf("Paperless expense reports")).performClick();
        app.run(100);
        Activity preview = app.follow();
        // Waits until the comments button exists and is shown, not just inflated.
        View button = app.await("the comment button", () -> {
            View b = preview.findViewById(R.id.btn_comments);
            return b != null && b.isShown() ? b : null;
        });
        // as in j19, the user writes once the comments' load has answered (the list, empty here, shows)
        awaitLoadedComments(preview);
        button.performClick();
        app.run(100);
        android.widget.EditText input = preview.findViewById(R.id.comment_message_edit_text);
        input.setText("Works for travel costs too");
        preview.findViewById(R.id.send_comment).performClick();
        View comments = preview.findViewById(R.id.fragment_comment_container);
        View root = preview.getWindow().getDecorView();
        // The whole window is laid out at 1080 by 1920 on each poll so the comments fragment's
        // rows are bound and their texts readable.
        app.await("the comment listed", () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return AppDriver.texts(comments).contains("Works for travel costs too") ? true : null;
        });
        // The counter shows the number followed by " comments", with no singular form for one.
        assertEquals("1 comments", ((TextView) preview.findViewById(R.id.idea_preview_comments_count)).getText().toString());
    }

    private Activity openPortfolioIdeaBoard() {
        ActivityBaseMenu home = (ActivityBaseMenu) app.signIn("anna@corp-one.example");
        // Opens the portfolio board section through the menu activity's openSection with MENU as
        // its origin instead of tapping a menu entry.
        home.openSection("PORTFOLIOIDEABOARD", unnamed.SectionOrigin.MENU, "Idea board", null);
        // Runs the driver 100 ms so the section's activity is started before it is followed.
        app.run(100);
        return app.follow();
    }

    @Test
    public void j55_portfolioIdeaBoardListsTheBoardsIdeasAndMyListTheUsersOwn() {
        Activity board = openPortfolioIdeaBoard();
        assertTrue(board instanceof ActivityPortfolioIdeaBoard);
        RecyclerView list = board.findViewById(R.id.ideas_list);
        List<String> shown = headlines(list, 3);
        assertTrue(shown.containsAll(List.of("Digital signature at the counter", "Reuse packaging crates", "Chatbot for branch appointments")));
        // no other user's draft
        assertTrue(shown.toString(), !shown.contains("Night shift car pool"));
        ((ViewPager) board.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals(List.of("Digital signature at the counter"), headlines(board.findViewById(R.id.my_ideas_list), 1));
        assertEquals(List.of("Chatbot for branch appointments"), headlines(board.findViewById(R.id.my_drafts_list), 1));
    }

    @Test
    public void j55_theBoardsToolbarSearchNarrowsTheList() {
        Activity board = openPortfolioIdeaBoard();
        RecyclerView list = board.findViewById(R.id.ideas_list);
        headlines(list, 3);
        // The search button sits on the toolbar's menu and must be visible on this board.
        MenuItem search = ((Toolbar) board.findViewById(R.id.tb_maintoolbar)).getMenu().findItem(R.id.btn_toolbar_search);
        assertTrue(search.isVisible());
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("crates", false);
        // headlines returns as soon as one row exists, so the outer poll retries until the crates
        // idea alone remains.
        app.await("the board narrowed", () -> headlines(list, 1).equals(List.of("Reuse packaging crates")) ? true : null);
    }

    /** Opens the idea with the headline from the board's list, once its votes counter shows the given text. */
    private Activity openIdea(RecyclerView list, int rows, String headline, int counter, String shown) {
        // Waits for the counter, not the title, because the expected count shows the idea's data
        // has arrived; the counter id differs between the main preview and the portfolio preview.
        list.getChildAt(headlines(list, rows).indexOf(headline)).performClick();
        app.run(100);
        Activity preview = app.follow();
        app.await("the idea's votes", () -> {
            TextView t = preview.findViewById(counter);
            return t != null && t.getText().toString().equals(shown) ? t : null;
        });
        return preview;
    }

    /** Opens the portfolio idea with the headline from the board, once its title shows. */
    private Activity openPortfolioIdea(String headline) {
        Activity board = openPortfolioIdeaBoard();
        RecyclerView list = board.findViewById(R.id.ideas_list);
        // Needs at least three rows before the headline's index is looked up, so a missing
        // headline fails in the await and not with index -1.
        list.getChildAt(headlines(list, 3).indexOf(headline)).performClick();
        app.run(100);
        Activity preview = app.follow();
        assertTrue(preview instanceof ActivityPortfolioIdeaPreview);
        TextView title = app.await("the idea's title", () -> {
            TextView t = preview.findViewById(R.id.idea_preview_title_text_view);
            return t != null && t.getText().length() > 0 ? t : null;
        });
        assertEquals(headline, title.getText().toString());
        return preview;
    }

    /** Waits until the comments' load has answered with an empty list: its empty view shows. */
    private void awaitLoadedComments(Activity screen) {
        app.await("the loaded comments", () -> {
            View empty = screen.findViewById(R.id.empty_list_container);
            // This lambda returns a boolean rather than null, and the wait ends when the empty
            // view is visible.
            return empty != null && empty.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void j57_aPortfolioIdeaOpensFromTheBoard() {
        openPortfolioIdea("Reuse packaging crates");
    }

    @Test
    public void j57_aNewCommentOnAPortfolioIdeaIsPostedAndListed() {
        Activity preview = openPortfolioIdea("Reuse packaging crates");
        // the user writes once the comments' load has answered
        awaitLoadedComments(preview);
        preview.findViewById(R.id.add_comment_button).performClick();
        ((android.widget.EditText) preview.findViewById(R.id.comment_message_edit_text)).setText("Suppliers in Munich take them back");
        preview.findViewById(R.id.send_comment).performClick();
        View comments = preview.findViewById(R.id.fragment_comment_container);
        app.await("the comment listed", () -> {
            // Calls app.frames on the preview once on each poll before the comment texts are read.
            app.frames(preview, 1);
            return AppDriver.texts(comments).contains("Suppliers in Munich take them back") ? true : null;
        });
    }

    @Test
    public void j57_aNewCommentIsListedAboveTheOlderOnes() {
        Activity preview = openPortfolioIdea("Digital signature at the counter");
        View comments = preview.findViewById(R.id.fragment_comment_container);
        app.await("the idea's comments", () -> {
            app.frames(preview, 1);
            // Waits for the idea's existing comment to show before adding another, so the order
            // check below compares both.
            return AppDriver.texts(comments).contains("Great for older customers too.") ? true : null;
        });
        preview.findViewById(R.id.add_comment_button).performClick();
        ((android.widget.EditText) preview.findViewById(R.id.comment_message_edit_text)).setText("Tablets at every counter");
        preview.findViewById(R.id.send_comment).performClick();
        List<String> texts = app.await("the comment listed", () -> {
            app.frames(preview, 1);
            List<String> t = AppDriver.texts(comments);
            return t.contains("Tablets at every counter") ? t : null;
        });
        // The new comment's index is lower than the older one's: newest on top.
        assertTrue(texts.toString(), texts.indexOf("Tablets at every counter") < texts.indexOf("Great for older customers too."));
    }

    @Test
    public void j57_aVoteOnAPortfolioIdeaCanBeTakenBack() {
        Activity preview = openPortfolioIdea("Digital signature at the counter");
        TextView votes = preview.findViewById(R.id.votes_label);
        assertEquals("2 votes", votes.getText().toString());
        View vote = preview.findViewById(R.id.vote_layout);
        vote.performClick();
        app.await("the vote counted", () -> votes.getText().toString().equals("3 votes") ? true : null);
        vote.performClick();
        app.await("the vote taken back", () -> votes.getText().toString().equals("2 votes") ? true : null);
        // After the count is back at 2, a further 500 ms must leave it at 2, so no late answer
        // pushes it back to 3.
        app.run(500);
        assertEquals("2 votes", votes.getText().toString());
    }

    @Test
    public void j57_countsOfOtherIdeasLeaveTheFeaturedAndOpenIdeasCountsAlone() {
        Activity board = openPortfolioIdeaBoard();
        com.capgemini.edge.capgeminiengagement.views.ui.CGPagerView featured = board.findViewById(R.id.featured_ideas_viewPager);
        androidx.viewpager.widget.PagerAdapter pages = app.await("the featured ideas", () -> featured.getViewPager().getAdapter());
        // Page 0 of the featured pager holds the featured idea whose counts are checked.
        View card = (View) pages.instantiateItem(featured.getViewPager(), 0);
        assertEquals("Digital signature at the counter", ((TextView) card.findViewById(R.id.idea_desc_title)).getText().toString());
        TextView cardVotes = card.findViewById(R.id.vote_up_indicator_info);
        TextView cardComments = card.findViewById(R.id.comment_indicator_info);
        // Votes first, comments second, both 2 before the user votes.
        assertEquals(List.of("2", "2"), List.of(cardVotes.getText().toString(), cardComments.getText().toString()));

        // anna votes for the featured idea
        RecyclerView list = board.findViewById(R.id.ideas_list);
        Activity preview = openIdea(list, 3, "Digital signature at the counter", R.id.votes_label, "2 votes");
        TextView votes = preview.findViewById(R.id.votes_label);
        preview.findViewById(R.id.vote_layout).performClick();
        app.await("the vote counted", () -> votes.getText().toString().equals("3 votes") ? true : null);
        // The card already built reflects the vote without being instantiated again.
        assertEquals("3", cardVotes.getText().toString());

        // then opens an idea of the main board from the menu, whose comments (none) load, and takes her vote back
        app.menuItem(preview, "Ideas");
        RecyclerView ideas = app.follow().findViewById(R.id.ideas_list);
        // Two rows suffice here; the expense idea's preview shows 2 votes before the vote is taken
        // back.
        Activity idea = openIdea(ideas, 2, "Paperless expense reports", R.id.vote_counter_text_view, "2 votes");
        TextView ideaVotes = idea.findViewById(R.id.vote_counter_text_view);
        awaitLoadedComments(idea);
        idea.findViewById(R.id.vote_button).performClick();
        app.await("the vote taken back", () -> ideaVotes.getText().toString().equals("1 vote") ? true : null);
        // Taking back a vote on the main board idea leaves the featured card at 3 votes and 2
        // comments.
        assertEquals(List.of("3", "2"), List.of(cardVotes.getText().toString(), cardComments.getText().toString()));
        assertEquals("3 votes", votes.getText().toString());

        // a vote taken back on the portfolio idea leaves the main idea's count
        preview.findViewById(R.id.vote_layout).performClick();
        app.await("the portfolio vote taken back", () -> votes.getText().toString().equals("2 votes") ? true : null);
        // The portfolio vote taken back leaves the main idea's count at "1 vote".
        assertEquals("1 vote", ideaVotes.getText().toString());
    }

    @Test
    public void j56_aPortfolioIdeaIsSavedAsADraftWithItsPickedCategoryAndLocation() throws Exception {
        Activity board = openPortfolioIdeaBoard();
        board.findViewById(R.id.add_idea_button).performClick();
        app.run(100);
        Intent started = app.nextStarted();
        assertEquals(ActivityPortfolioIdeaBoardAddIdea.class.getName(), started.getComponent().getClassName());
        // kept as a controller: the form pauses while the option screen shows and resumes with its result
        ActivityController<ActivityPortfolioIdeaBoardAddIdea> controller = Robolectric.buildActivity(ActivityPortfolioIdeaBoardAddIdea.class, started).setup();
        // The driver's current activity is set to this form, since it was built here and not
        // started through the driver.
        Activity form = app.current = controller.get();
        // The field is found by its tag, polled until the form has built it.
        FormEditEntry name = app.await("the idea name field", () -> (FormEditEntry) form.getWindow().getDecorView().findViewWithTag("Idea name"));
        name.setValue("Solar roofs on the car parks");
        // The single choices picked on the option screen show in the form.
        assertTrue(AppDriver.texts(pick(controller, "Category", "Operations")).contains("Operations"));
        assertTrue(AppDriver.texts(pick(controller, "Location", "Munich")).contains("Munich"));
        form.findViewById(R.id.button_save_draft).performClick();
        app.await("the form to close", () -> form.isFinishing() ? true : null);
        // The draft-saved message is the latest toast once the form closes.
        assertEquals(form.getString(R.string.idea_board_draft_saved), ShadowToast.getTextOfLatestToast());
        // The server stores both (GET as the signed-in user).
        HttpURLConnection get = (HttpURLConnection) new URL(System.getProperty("engage.portal.url") + "/ideaboard/v1/idea?search=solar").openConnection();
        get.setRequestProperty("Authorization", "Bearer " + APIConnection.getInstance().getToken());
        try (InputStream in = get.getInputStream()) {
            // Takes the first idea the search returns; category and location are nested objects
            // carrying a name.
            JSONObject idea = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0);
            assertEquals("Operations", idea.getJSONObject("category").getString("name"));
            assertEquals("Munich", idea.getJSONObject("location").getString("name"));
        }
    }

    @Test
    public void j56_anIdeaAddedFromAChallengeIsSavedUnderThatChallenge() throws Exception {
        Activity board = openPortfolioIdeaBoard();
        // The challenge's title must be on the board before it can be tapped.
        app.awaitTexts(board, "Paperless branch");
        app.tap(board, "Paperless branch");
        Activity challenge = app.follow();
        // The add button may exist before its listener is set, so the poll also waits for
        // hasOnClickListeners.
        View add = app.await("the challenge's add button", () -> {
            View button = challenge.findViewById(R.id.add_idea_button);
            return button != null && button.hasOnClickListeners() ? button : null;
        });
        add.performClick();
        Activity form = app.follow();
        FormEditEntry name = app.await("the idea name field", () -> (FormEditEntry) form.getWindow().getDecorView().findViewWithTag("Idea name"));
        name.setValue("Paperless loan forms");
        form.findViewById(R.id.button_save_draft).performClick();
        app.await("the form to close", () -> form.isFinishing() ? true : null);
        // Same direct query as for the draft above, searching for the new idea's title.
        HttpURLConnection get = (HttpURLConnection) new URL(System.getProperty("engage.portal.url") + "/ideaboard/v1/idea?search=loan").openConnection();
        get.setRequestProperty("Authorization", "Bearer " + APIConnection.getInstance().getToken());
        try (InputStream in = get.getInputStream()) {
            JSONObject idea = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0);
            assertEquals("Paperless loan forms", idea.getString("title"));
            // A missing challenge becomes null, so the assert fails comparing values instead of
            // throwing from getJSONObject.
            assertEquals("Paperless branch", idea.isNull("challenge") ? null : idea.getJSONObject("challenge").getString("title"));
        }
    }

    /** Picks the option on the option screen that the form's choice field opens; returns the field. */
    private FormEditEntry pick(ActivityController<?> form, String field, String option) {
        // Looks up the choice field by its tag and taps its entry view, which starts the option
        // screen.
        FormEditEntry entry = (FormEditEntry) form.get().getWindow().getDecorView().findViewWithTag(field);
        entry.findViewById(R.id.tv_entry_form).performClick();
        Intent started = app.nextStarted();
        // The form is paused and stopped as it would be while the option screen covers it.
        form.pause().stop();
        Activity options = app.start(started);
        app.awaitTexts(options, option);
        app.tap(options, option);
        // The form restarts, receives the option screen's result code and intent, and only then
        // resumes, the order in which the form gets the result before its resume.
        form.restart();
        shadowOf(form.get()).receiveResult(started, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        form.resume().postResume();
        // The controller's activity becomes the driver's current one again after the option screen
        // was started through the driver.
        app.current = form.get();
        return entry;
    }

    @Test
    public void j53_anIdeaWithADefaultCoverIsPosted() {
        Activity board = openFromMenu("anna@corp-one.example", "Ideas");
        RecyclerView list = board.findViewById(R.id.ideas_list);
        // The board's list is awaited first, so the result delivered later lands on a loaded
        // board.
        headlines(list, 3);
        board.findViewById(R.id.add_idea_button).performClick();
        Intent add = app.nextStarted();
        Activity form = app.start(add);
        View root = form.getWindow().getDecorView();
        ((FormEditEntry) root.findViewWithTag("headline")).setValue("Bike racks at the entrance");
        ((FormEditEntry) root.findViewWithTag("description")).setValue("Room for twenty bikes.");
        // the category is picked from the option list that its entry opens
        root.findViewWithTag("idCategory").findViewById(R.id.tv_entry_form).performClick();
        Intent pick = app.nextStarted();
        Activity options = app.start(pick);
        app.awaitTexts(options, "Workplace");
        app.tap(options, "Workplace");
        shadowOf(form).receiveResult(pick, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        // the main image is one of the default covers that the picker offers
        root.findViewWithTag("MAIN_IMAGE").findViewById(R.id.add_image_btn).performClick();
        // The picker offers three default covers here; waits until all three rows are laid out.
        RecyclerView covers = app.await("the default covers", () -> {
            app.frames(form, 1);
            RecyclerView photos = form.findViewById(R.id.photos_list);
            return photos != null && photos.getChildCount() == 3 ? photos : null;
        });
        covers.getChildAt(0).performClick();
        // Back closes the picker with the first cover chosen, then 100 ms lets the form update
        // before submit.
        form.onBackPressed();
        app.run(100);
        form.findViewById(R.id.submit_button).performClick();
        app.await("the form to close", () -> form.isFinishing() ? true : null);
        // 1000: the board's "saved" result, set once the server has stored the idea (9129 when it refuses it)
        assertEquals(1000, shadowOf(form).getResultCode());
        // the board's fragment gets the result and lists the new idea
        shadowOf(board).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Polls until the new headline appears among the rows.
        app.await("the new idea on the board", () -> headlines(list, 1).contains("Bike racks at the entrance") ? true : null);
    }

    @Test
    public void j53_thePhotoPickerShowsItsListWhenTheDefaultImagesCannotBeLoaded() {
        Activity board = openFromMenu("anna@corp-one.example", "Ideas");
        headlines(board.findViewById(R.id.ideas_list), 3);
        board.findViewById(R.id.add_idea_button).performClick();
        pickerShowsItsListWithTheServerDown(app.follow());
    }

    @Test
    public void j56_thePhotoPickerShowsItsListWhenTheCoversCannotBeLoaded() {
        Activity board = openPortfolioIdeaBoard();
        board.findViewById(R.id.add_idea_button).performClick();
        app.run(100);
        pickerShowsItsListWithTheServerDown(app.follow());
    }

    /** Opens the form's main image picker with the server gone: its list shows, not a loader for good. */
    private void pickerShowsItsListWithTheServerDown(Activity form) {
        // Waits until the main image field exists and has its add button; null keeps the poll
        // going.
        View add = app.await("the main image field", () -> {
            View entry = form.getWindow().getDecorView().findViewWithTag("MAIN_IMAGE");
            return entry == null ? null : entry.findViewById(R.id.add_image_btn);
        });
        // The server is stopped before the picker opens, so the picker's request for its images
        // fails.
        app.server.stop();
        add.performClick();
        // The list must be visible and the loader gone at the same time: a loader left showing
        // would fail here.
        app.await("the picker's list", () -> {
            View list = form.findViewById(R.id.photos_list);
            return list != null && list.getVisibility() == View.VISIBLE
                    && form.findViewById(R.id.list_loader).getVisibility() == View.GONE;
        });
    }

    @Test
    public void j53_onlyOwnIdeasOfferEditAndDeleteAndADeletedIdeaLeavesTheBoard() {
        Activity board = openFromMenu("anna@corp-one.example", "Ideas");
        RecyclerView list = board.findViewById(R.id.ideas_list);
        List<String> shown = headlines(list, 3);
        View own = list.getChildAt(shown.indexOf("Quiet room on every floor"));
        // The expense idea is another user's, so its edit/delete strip is gone, while the quiet
        // room idea is the user's own and shows it.
        assertEquals(View.GONE, list.getChildAt(shown.indexOf("Paperless expense reports")).findViewById(R.id.edit_delete_view).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.edit_delete_view).getVisibility());

        own.findViewById(R.id.delete_view).performClick();
        // Confirms the delete dialog with its positive button.
        AppDriver.positive(app.dialog());
        // Inverted wait: returns the rows only once the deleted idea is no longer among them, null
        // while it still is.
        app.await("the idea to leave the board", () -> {
            List<String> now = headlines(list, 1);
            return now.contains("Quiet room on every floor") ? null : now;
        });
        // The other two ideas stay on the board after the delete.
        assertTrue(headlines(list, 2).containsAll(List.of("Paperless expense reports", "Customer day each quarter")));
    }
}
