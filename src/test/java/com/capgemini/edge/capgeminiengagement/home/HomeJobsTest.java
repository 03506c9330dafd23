/*
 * Robolectric tests of the home area: a cards home and a portfolio home, the birthday, anniversary
 * and tutorial popups, menu entries for wifi, sharing and help, and the static and platform pages.
 * Each test signs in through an AppDriver, waits for texts or views with await, and checks the
 * intents the screens start or follows them into new activities. The date tests swap the default
 * driver for one built on a seed copy whose dates are moved to today, stopping the first driver so
 * tearDown stops the second. The helpers collect static-page rows, read the texts of a tagged
 * popup once its dialog shows, and write that rewritten seed.
 */
package com.capgemini.edge.capgeminiengagement.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.contactus.ActivityContactUs;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortGTMCollaterals;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHome;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNewsDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOrganisationDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioPartners;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNotifications;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.app.Dialog;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAboutApp;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivitySimpleText;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityStaticContent;

import unnamed.AnniversaryFragment;
import unnamed.CountBadgeDrawable;

/**
 * One test a job of the home area (J11, J12, J14-J16), each from the app's start against the
 * backend replacement, through the screens as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Replaced in the date tests by a driver built on the rewritten seed; tearDown stops whichever
     * driver is held at the end.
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

    @Test
    public void j11_cardsHomeShowsTheHighlightsAndTheBadgeAndOpensACardsSection() {
        Activity home = app.signIn("anna@corp-one.example");
        assertTrue(home instanceof ActivityHome);
        // The company's highlighted news item (highlightcontent), with its section and message.
        List<String> texts = app.await("the highlights", () -> {
            List<String> t = AppDriver.texts(home.findViewById(R.id.ll_home_highglightNews));
            // Null until the highlight title shows, so the wait repeats until it does.
            return t.contains("Quarterly update") ? t : null;
        });
        assertTrue(texts.toString(), texts.containsAll(List.of("News", "Read the quarterly update")));
        // A tap on it opens the item, as the news list does.
        app.tap(home, "Quarterly update");
        Intent news = app.nextStarted();
        assertEquals(ActivityNewsDetail.class.getName(), news.getComponent().getClassName());
        // The news item's id travels as a string extra, here "1".
        assertEquals("1", news.getStringExtra("EXTRA_ID_NEWS"));
        // One unread notification: a badge on the navigation icon.
        assertTrue(((Toolbar) home.findViewById(R.id.tb_maintoolbar)).getNavigationIcon() instanceof CountBadgeDrawable);
        // ...which opens the notifications.
        org.robolectric.Shadows.shadowOf(home).clickMenuItem(android.R.id.home);
        assertEquals(ActivityNotifications.class.getName(), app.nextStarted().getComponent().getClassName());

        RecyclerView cards = app.await("the section cards", () -> {
            RecyclerView grid = home.findViewById(R.id.recycler_view_cards_grid);
            return grid != null && grid.getAdapter() != null ? grid : null;
        });
        // Three frames give the grid time to lay out its children before they are searched.
        app.frames(home, 3);
        View contactCard = null;
        for (int k = 0; k < cards.getChildCount(); k++) {
            // Keeps the last child holding "Contact us"; if none does, the click below fails on
            // null.
            if (AppDriver.texts(cards.getChildAt(k)).contains("Contact us")) contactCard = cards.getChildAt(k);
        }
        contactCard.performClick();
        Intent started = app.nextStarted();
        assertEquals(ActivityContactUs.class.getName(), started.getComponent().getClassName());
        // A card's section opens under the section's description as its title.
        AppDriver.tap(AppDriver.find(cards, "Quiz"));
        // The card's intent is started as an activity and its screen must come to show the
        // section's description.
        app.awaitTexts(app.start(app.nextStarted()), "Engagement quiz");
    }

    @Test
    public void j12_portfolioHomeShowsTheSectionTilesAndOpensOne() {
        Activity home = app.signIn("fay@corp-four.example");
        assertTrue(home instanceof ActivityHome);
        assertTrue(AppDriver.texts(home).containsAll(List.of("Tailspin portfolio", "Offers, partners and insights")));
        RecyclerView tiles = app.await("the tiles", () -> {
            app.frames(home, 1);
            RecyclerView grid = home.findViewById(R.id.home_tiles_recycler_view);
            return grid != null && grid.getChildCount() >= 5 ? grid : null;
        });
        List<String> texts = AppDriver.texts(tiles);
        // Checks the tiles' order via their indexes in the collected texts: Covid-19 response,
        // then Market units, then Contact us.
        assertTrue(texts.toString(), texts.indexOf("Covid-19 response") < texts.indexOf("Market units")
                && texts.indexOf("Market units") < texts.indexOf("Contact us"));
        View contact = null;
        for (int k = 0; k < tiles.getChildCount(); k++) {
            if (AppDriver.texts(tiles.getChildAt(k)).contains("Contact us")) contact = tiles.getChildAt(k);
        }
        contact.performClick();
        assertEquals(ActivityContactUs.class.getName(), app.nextStarted().getComponent().getClassName());
        // The partners tile: its section's description as the title, and the portfolio's partner groups for the SSO user.
        AppDriver.tap(AppDriver.find(tiles, "Partners"));
        // The partners intent is started as an activity so its screen can be checked.
        Activity partners = app.start(app.nextStarted());
        assertTrue(partners instanceof ActivityPortfolioPartners);
        // Waits for a partner group name, then expects the section's description as the title.
        assertTrue(app.awaitTexts(partners, "Industrial").contains("Tailspin partners"));
    }

    @Test
    public void j12_portfolioHomeShowsTheFeaturedCardsAndOneOpensTheGoToMarketGallery() {
        Activity home = app.signIn("fay@corp-four.example");
        RecyclerView cards = app.await("the featured cards", () -> {
            app.frames(home, 1);
            RecyclerView list = home.findViewById(R.id.featured_list);
            // Null until at least four featured cards are attached.
            return list != null && list.getChildCount() >= 4 ? list : null;
        });
        // The idea board card first, then the company's PORTFOLIOFEATURED settings by their order.
        List<String> titles = new java.util.ArrayList<>();
        for (int k = 0; k < cards.getChildCount(); k++) {
            // Only each card's first text, its title, is compared.
            titles.add(AppDriver.texts(cards.getChildAt(k)).get(0));
        }
        assertEquals(List.of(home.getString(R.string.idea_board), "Cloud Banking Platform", "Financial Services", "Go-to-market gallery"), titles);
        // The organisation card hands its id on as the organisation screen reads it.
        cards.getChildAt(2).performClick();
        Intent organisation = app.nextStarted();
        assertEquals(ActivityPortfolioOrganisationDetail.class.getName(), organisation.getComponent().getClassName());
        assertEquals("101", organisation.getStringExtra("PARAMETER_ORGANISATION_ID"));
        // Child 3 is the go-to-market gallery card.
        cards.getChildAt(3).performClick();
        Intent started = app.nextStarted();
        assertEquals(ActivityGPortGTMCollaterals.class.getName(), started.getComponent().getClassName());
        // The gallery opens under the card's title (its assets come from the portal, J70).
        Activity gtm = app.start(started);
        assertTrue(AppDriver.texts(gtm).toString(), AppDriver.texts(gtm).contains("Go-to-market gallery"));
    }

    @Test
    public void j14_birthdayAndAnniversaryGreetAndTheTutorialOpens() throws Exception {
        // The seeded birthday and join date fall on today's day and month.
        AppDriver dated = withDatesOnToday();
        app.stop();
        app = dated;
        FragmentActivity home = (FragmentActivity) app.signIn("fay@corp-four.example");
        app.run(200);
        assertTrue(popupTexts(home, "BIRTHDAY_DIALOG_TAG").containsAll(List.of("Happy birthday Fay Lund!", "All the best from the Tailspin team.")));
        assertTrue(popupTexts(home, "ANNIVERSARY_DIALOG_TAG").containsAll(List.of("Happy work anniversary!", "Thank you for another year with us.")));
        // Only the tutorial fragment's presence is checked, not its texts.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("TUTORIAL_DIALOG") != null);
    }

    @Test
    public void j14_workAnniversariesListsThisMonthsJoinersWithTheirYears() throws Exception {
        AppDriver dated = withDatesOnToday();
        app.stop();
        app = dated;
        FragmentActivity home = (FragmentActivity) app.signIn("fay@corp-four.example");
        // The news tabs' anniversaries tab, here on top of home.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AnniversaryFragment.newInstance()).commitNow();
        // 2020 matches the year kept in the seeded 2020-03-02 date; for example, in 2025 the row
        // must read "5 years".
        int years = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2020;
        List<String> texts = app.await("the anniversaries", () -> {
            app.frames(home, 1);
            RecyclerView list = home.findViewById(R.id.anniversary_list);
            List<String> t = AppDriver.texts(list);
            return t.contains("Fay Lund") ? t : null;
        });
        // The header text is the app's anniversary_header string, not a seeded value.
        assertTrue(texts.toString(), texts.containsAll(List.of(home.getString(R.string.anniversary_header), "Portfolio lead", years + " years")));
    }

    @Test
    public void rule_aUserWhoOptedOutOfWorkAnniversariesGetsOnlyTheBirthdayGreeting() throws Exception {
        AppDriver dated = withDatesOnToday();
        app.stop();
        app = dated;
        FragmentActivity home = (FragmentActivity) app.signIn("anna@corp-one.example");
        // The anniversary check below runs only after the birthday dialog is already showing.
        assertTrue(popupTexts(home, "BIRTHDAY_DIALOG_TAG").containsAll(List.of("Happy birthday Anna Berg!", "The whole Northwind team wishes you a great day.")));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("ANNIVERSARY_DIALOG_TAG") == null);
    }

    @Test
    public void j15_wifiCredentialsRecommendationAndHelpFromTheMenu() {
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, home.getString(R.string.wifi_credentials));
        Activity wifi = app.follow();
        assertTrue(wifi instanceof ActivitySimpleText);
        // The credentials are compared as one text, with the line break between network and
        // password.
        assertTrue(AppDriver.texts(wifi).toString(), AppDriver.texts(wifi).contains("Network: NW-Guest\nPassword: welcome-2024"));

        app.menuItem(home, home.getString(R.string.menu_recommendation));
        Intent chooser = app.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in its EXTRA_INTENT extra; the recommendation message
        // is read from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try the Northwind engagement app", share.getStringExtra(Intent.EXTRA_TEXT));

        app.menuItem(home, home.getString(R.string.help_feedback));
        Intent help = app.nextStarted();
        assertEquals(ActivityContactUs.class.getName(), help.getComponent().getClassName());
        // getBooleanExtra falls back to false, so a help intent without the extra fails here.
        assertTrue(help.getBooleanExtra("SUPPORTCATEGORIES", false));
    }

    @Test
    public void j16_aboutPrivacyAndGdprPagesShowTheirTextsInOrder() {
        Activity home = app.signIn("anna@corp-one.example");
        app.menuItem(home, home.getString(R.string.menu_privacypolicy));
        Activity privacy = app.follow();
        assertTrue(privacy instanceof ActivityStaticContent);
        List<String> texts = staticTexts(privacy, "We keep your data only as long as the engagement lasts.");
        // The title must be present and come before the policy text among the list rows.
        assertTrue(texts.toString(), texts.indexOf("Privacy policy") >= 0 && texts.indexOf("Privacy policy") < texts.indexOf("We keep your data only as long as the engagement lasts."));

        app.menuItem(home, home.getString(R.string.menu_GDPR));
        // The wait inside staticTexts is itself the check that the GDPR text shows.
        staticTexts(app.follow(), "You may ask for your data or its removal at any time.");
        app.menuItem(home, home.getString(R.string.menu_about));
        assertTrue(staticTexts(app.follow(), "The engagement app keeps you up to date with your programme.").contains("About this app"));

        // About the platform: its HTML from the global setting, in the page's web view.
        app.menuItem(home, home.getString(R.string.menu_engage_for_business));
        Activity platform = app.follow();
        assertTrue(platform instanceof ActivityAboutApp);
        HTMLContentView html = app.await("the platform page", () -> {
            app.frames(platform, 1);
            // Non-null once the content view exists; its loaded HTML is read right after.
            return (HTMLContentView) platform.findViewById(R.id.content);
        });
        assertTrue(org.robolectric.Shadows.shadowOf(html).getLastLoadDataWithBaseURL().data.contains("One app for the news, people, events and documents"));
    }

    /** The rows of a static page, once the server's answer shows. */
    private List<String> staticTexts(Activity page, String expected) {
        return app.await("the static texts", () -> {
            app.frames(page, 1);
            ListView list = page.findViewById(R.id.staticContent);
            List<String> texts = new java.util.ArrayList<>();
            for (String text : AppDriver.texts(list)) texts.add(text.trim());
            return texts.contains(expected) ? texts : null;
        });
    }

    private List<String> popupTexts(FragmentActivity home, String tag) {
        // First waits for a fragment under the tag, then for its dialog to exist and be showing,
        // since the fragment can be added before its dialog appears.
        DialogFragment popup = app.await(tag, () -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag));
        Dialog dialog = app.await(tag + " shown", () -> popup.getDialog() != null && popup.getDialog().isShowing() ? popup.getDialog() : null);
        return AppDriver.texts(dialog);
    }

    /** A backend replacement whose seed has Fay's and Anna's birthdays and join dates on today's day and month. */
    private static AppDriver withDatesOnToday() throws Exception {
        String seed = Files.readString(Path.of("stubs/backend/resources/seed.json"), StandardCharsets.UTF_8);
        String today = new SimpleDateFormat("MM-dd", Locale.ENGLISH).format(new Date());
        for (String date : new String[]{"1991-03-09", "2020-03-02", "1988-06-14", "2016-09-01"}) {
            // Only values right after `: "` are rewritten, so each date must follow a key's colon,
            // a space and an opening quote in the JSON; substring(0, 5) keeps the year and its
            // dash.
            seed = seed.replace(": \"" + date, ": \"" + date.substring(0, 5) + today);
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed);
        // The rewritten copy's path is passed through the engage.seed system property.
        System.setProperty("engage.seed", file.toString());
        try {
            return new AppDriver();
        } finally {
            // The finally clears the property even if construction throws, so it never outlives
            // this call.
            System.clearProperty("engage.seed");
        }
    }
}
