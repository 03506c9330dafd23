/*
 * Runs the portfolio jobs for Dan: world reports (download, files tab, sending by email,
 * bookmarking), go-to-market collaterals, settings-driven sections, offers by group and the main
 * search. setUp signs Dan in once per test, so every test starts on home; sections open through
 * PortfolioJobsTest.openSection or hubTile, then app.awaitTexts, tap and follow move through the
 * screens. Results are checked through started intents, the bytes behind a downloaded file,
 * dialogs, and mail files the server writes into its outbox, which mailTo reads.
 */
package com.capgemini.edge.capgeminiengagement.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortGTMCollaterals;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortOfferMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioGrouppedOffers;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOfferMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioSearch;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityStringList;
import com.capgemini.edge.capgeminiengagement.activities.content.worldreports.ActivityPortfolioSendByEmail;
import com.capgemini.edge.capgeminiengagement.activities.content.worldreports.ActivityWorldReport;
import com.capgemini.edge.capgeminiengagement.activities.content.worldreports.ActivityWorldReportDetails;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * One test a job of the portfolio's world reports, collaterals and files, its settings-driven
 * sections and the main search (J69-J75): the user signs in with the company SSO from the
 * launcher, opens the section from the side menu (or the portfolio hub) and goes on as a user
 * does, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioReportsAndSearchJobsTest {

    private AppDriver app;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Every test starts from this home screen.
        home = app.signIn("dan@corp-one.example");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void j69_settingsReportIsDownloadedAndSentByEmail() throws Exception {
        Activity list = PortfolioJobsTest.openSection(app, home, "Reports");
        assertTrue(list instanceof ActivityWorldReport);
        app.awaitTexts(list, "World Cloud Report 2026");
        app.tap(list, "World Cloud Report 2026");
        Activity details = app.follow();
        assertTrue(details instanceof ActivityWorldReportDetails);
        ViewPager pager = details.findViewById(R.id.activity_world_report_details_view_pager);
        // The tabs are built once the report has loaded, so the await polls until the pager has an
        // adapter.
        app.await("the report's tabs", () -> pager.getAdapter() != null ? pager.getAdapter() : null);
        assertEquals(Arrays.asList("Overview", "Collaterals", "Contacts"), PortfolioJobsTest.titles(pager.getAdapter()));

        // "Download" hands the report's file to a viewer, which gets its PDF; its row on the files tab opens the same
        app.await("the download button", () -> details.findViewById(R.id.button_download_report));
        // The download hands an ACTION_VIEW intent with the file's URL to another app.
        details.findViewById(R.id.button_download_report).performClick();
        Intent view = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (InputStream in = new URL(view.getDataString()).openStream()) {
            // The first four bytes of a PDF file are "%PDF", which proves the URL serves the
            // report's file.
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
        // Tab 1 lists the report's files; tapping its PDF row must start a view of the same data
        // as the download button.
        pager.setCurrentItem(1);
        app.awaitTexts(details, "World Cloud Report 2026 (PDF)");
        app.tap(details, "World Cloud Report 2026 (PDF)");
        assertEquals(view.getData(), app.nextStarted().getData());
        // Back to the overview, where the send button sits.
        pager.setCurrentItem(0);

        app.await("the send button", () -> details.findViewById(R.id.button_send_report_by_email));
        details.findViewById(R.id.button_send_report_by_email).performClick();
        Activity send = app.follow();
        assertTrue(send instanceof ActivityPortfolioSendByEmail);
        ((EditText) send.findViewById(R.id.recipients_edit_text)).setText("eve@example.org\nfred@example.org");
        send.findViewById(R.id.button_send_report).performClick();
        // Polls the outbox until a mail to the second recipient exists, since mailTo returns null
        // until then.
        String mail = app.await("the mail to fred", () -> mailTo("fred@example.org"));
        assertTrue(mail, mail.contains("Subject: World Cloud Report 2026"));
        assertTrue(mail, mail.contains("1/file/world-cloud-report-2026.pdf"));
    }

    @Test
    public void j69_aReportImageFailingAfterTheOverviewIsGoneLeavesTheScreenUp() throws Exception {
        Activity list = PortfolioJobsTest.openSection(app, home, "Reports");
        app.awaitTexts(list, "World Cloud Report 2026");
        // Made unreachable before the report opens, so the overview's image load fails later.
        app.imagesServerOutOfReach();
        app.tap(list, "World Cloud Report 2026");
        Activity details = app.follow();
        ViewPager pager = details.findViewById(R.id.activity_world_report_details_view_pager);
        app.await("the report's image", () -> details.findViewById(R.id.image_world_report_details));
        // the user goes on to the contacts tab, which destroys the overview's view before its image fails
        pager.setCurrentItem(2, false);
        // Gives the failing image load time to finish; the pager still on tab 2 shows the screen
        // stayed up.
        app.run(2000);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void j70_goToMarketCollateralsShowTheirAssets() {
        Activity gtm = PortfolioJobsTest.openSection(app, home, "Go to market");
        assertTrue(gtm instanceof ActivityGPortGTMCollaterals);
        ViewPager pager = gtm.findViewById(R.id.viewpager);
        app.await("the collaterals' tabs", () -> pager.getAdapter() != null ? pager.getAdapter() : null);
        assertEquals(Arrays.asList("Go-to-market kits", "Campaigns"), PortfolioJobsTest.titles(pager.getAdapter()));
        app.awaitTexts(gtm, "Cloud banking pitch");
    }

    @Test
    public void j70_aKitWithoutAssetCategoriesStillGetsItsTab() {
        Activity gtm = PortfolioJobsTest.openSection(app, home, "Go to market");
        // "Insurance" has a description but no asset categories yet.
        List<String> texts = app.awaitTexts(gtm, "Insurance");
        assertTrue(texts.toString(), texts.contains("Banking"));
    }

    @Test
    public void j74_portfolioSectionTabsOpenOffersAndStringLists() {
        Activity menu = PortfolioJobsTest.openSection(app, home, "Offerings");
        assertTrue(menu instanceof ActivityPortMenu);
        ViewPager pager = menu.findViewById(R.id.viewpager);
        // The tab titles come from the company's settings for this section.
        assertEquals(Arrays.asList("Offers", "Core solutions", "Emerging solutions"), PortfolioJobsTest.titles(pager.getAdapter()));
        List<String> rows = app.awaitTexts(menu, "Cloud Native Delivery");
        assertTrue(rows.toString(), rows.contains("Cloud offerings"));
        app.tap(menu, "Cloud Native Delivery");
        Activity offer = app.follow();
        assertTrue(offer instanceof ActivityPortOfferMenu);

        // Tab 1, "Core solutions", holds string-list entries such as "Delivery centres", which
        // open ActivityStringList.
        pager.setCurrentItem(1);
        app.awaitTexts(menu, "Delivery centres");
        app.tap(menu, "Delivery centres");
        Activity strings = app.follow();
        assertTrue(strings instanceof ActivityStringList);
        assertTrue(app.awaitTexts(strings, "Madrid").contains("Krakow"));
    }

    @Test
    public void j73_reportFileIsDownloadedAndOpenedInAnotherApp() throws Exception {
        Activity report = retailReportFiles();
        app.tap(report, "world-retail-banking-report-2026.pdf");
        Intent view = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The intent names the file's type, so a PDF viewer is chosen, and its data can be read
        // through the content resolver.
        assertEquals("application/pdf", view.getType());
        try (java.io.InputStream in = report.getContentResolver().openInputStream(view.getData())) {
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void fileThatCannotBeDownloadedShowsTheDownloadErrorAndOpensNothing() {
        Activity report = retailReportFiles();
        // Stopped after the files tab is listed, so only the download itself fails.
        app.server.stop();
        app.tap(report, "world-retail-banking-report-2026.pdf");
        app.await("the download error", () -> AppDriver.texts(app.dialog()).contains(report.getString(R.string.Error_Download)));
        // The failed download must start no activity.
        assertEquals(null, shadowOf(report.getApplication()).getNextStartedActivity());
    }

    @Test
    public void j74_offersByGroupSwitchGroupingAndOpenAnOffersTabs() {
        Activity grouped = PortfolioJobsTest.openSection(app, home, "Offers by group");
        assertTrue(grouped instanceof ActivityPortfolioGrouppedOffers);
        List<String> rows = app.awaitTexts(grouped, "Data Platform Offer");
        assertTrue(rows.toString(), rows.contains("All offers") && rows.contains("Cloud Native Delivery"));
        // The help text shows only while every offer is listed.
        assertEquals(View.VISIBLE, grouped.findViewById(R.id.tv_filterHelp).getVisibility());

        grouped.findViewById(R.id.tv_offers_select_container).performClick();
        // The popup opened by the click is read through Robolectric's shadow, and its item 1 is
        // chosen by calling its listener directly.
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        rows = app.awaitTexts(grouped, "Cloud offerings");
        // After grouping by portfolio line the offers sit under their line, and the help text is
        // hidden.
        assertTrue(rows.toString(), rows.contains("By portfolio line") && !rows.contains("Data Platform Offer"));
        assertEquals(View.GONE, grouped.findViewById(R.id.tv_filterHelp).getVisibility());

        app.tap(grouped, "Cloud Native Delivery");
        Activity offer = app.follow();
        assertTrue(offer instanceof ActivityPortfolioOfferMenu);
        ViewPager pager = offer.findViewById(R.id.viewpager);
        // Waits until the pager has at least one tab, since the tabs arrive with the offer.
        app.await("the offer's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("Overview", "Contacts"), PortfolioJobsTest.titles(pager.getAdapter()));
    }

    @Test
    public void j75_mainSearchFromTheHomeTileShowsATabPerKind() {
        // The side menu lists only known section codes; the search section is a home tile.
        Activity search = search("cloud");
        assertTrue(search instanceof ActivityPortfolioSearch);
        ViewPager pager = search.findViewById(R.id.viewpager);
        // Waits until the results are in and the pager is shown with its tabs.
        app.await("the result tabs", () -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null);
        List<String> tabs = PortfolioJobsTest.titles(pager.getAdapter());
        // Only kinds with hits get a tab: "cloud" matches offerings and partners but no people.
        assertTrue(tabs.toString(), tabs.contains("Offerings") && tabs.contains("Partners") && !tabs.contains("People"));
        // The tab strip shows the tabs.
        List<String> rows = app.awaitTexts(search, "Cloud Native Delivery");
        assertTrue(rows.toString(), rows.containsAll(tabs));
        // Switching to the Partners tab by its index shows the partner hits.
        pager.setCurrentItem(tabs.indexOf("Partners"));
        app.awaitTexts(search, "Fabrikam Cloud");
    }

    /** Opens the search from its home tile and searches for the text. */
    private Activity search(String text) {
        app.awaitTexts(home, "Search");
        app.tap(home, "Search");
        Activity search = app.follow();
        ((EditText) search.findViewById(R.id.searchText)).setText(text);
        search.findViewById(R.id.searchButton).performClick();
        return search;
    }

    @Test
    public void j75_mainSearchWithoutHitsSaysSo() {
        Activity search = search("zzyzx");
        app.awaitTexts(search, search.getString(R.string.search_no_results));
    }

    @Test
    public void j75_searchMatchingOnlyAPartnerShowsThePartnersTab() {
        Activity search = search("contoso");
        ViewPager pager = search.findViewById(R.id.viewpager);
        app.await("the result tabs", () -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null);
        // Only the Partners tab exists when no other kind matches.
        assertEquals(Arrays.asList("Partners"), PortfolioJobsTest.titles(pager.getAdapter()));
        app.awaitTexts(search, "Contoso Bank");
    }

    @Test
    public void j75_collateralHitsGetOneTab() {
        Activity search = search("cloud");
        ViewPager pager = search.findViewById(R.id.viewpager);
        app.await("the result tabs", () -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null);
        List<String> tabs = PortfolioJobsTest.titles(pager.getAdapter());
        // Collateral hits of different sources still share a single tab.
        assertEquals(tabs.toString(), 1, tabs.stream().filter("Collaterals"::equals).count());
    }

    @Test
    public void sendByEmailRejectsTheListWhenOneAddressIsInvalid() throws Exception {
        Activity list = PortfolioJobsTest.openSection(app, home, "Reports");
        app.awaitTexts(list, "World Cloud Report 2026");
        app.tap(list, "World Cloud Report 2026");
        Activity details = app.follow();
        app.await("the send button", () -> details.findViewById(R.id.button_send_report_by_email));
        details.findViewById(R.id.button_send_report_by_email).performClick();
        Activity send = app.follow();
        ((EditText) send.findViewById(R.id.recipients_edit_text)).setText("eve@example.org\nnot-an-address");
        send.findViewById(R.id.button_send_report).performClick();
        List<String> message = AppDriver.texts(app.dialog());
        assertTrue(message.toString(), message.contains(send.getString(R.string.error_validation_emails)));
        // Waits long enough for any mail to be written; none goes to eve, so the whole list is
        // rejected, not just the bad address.
        app.run(2000);
        assertEquals(null, mailTo("eve@example.org"));
    }

    @Test
    public void bookmarkedReportIsListedInTheBookmarksAndOpensTheReport() {
        Activity list = PortfolioJobsTest.openSection(app, home, "Reports");
        app.awaitTexts(list, "World Cloud Report 2026");
        View card = AppDriver.find(list.getWindow().getDecorView(), "World Cloud Report 2026");
        while (card.getId() != R.id.card_world_report) card = (View) card.getParent();
        card.findViewById(R.id.bookmarkButton).performClick();
        // Polls until a bookmark id for "1596" is stored.
        app.await("the stored bookmark", () -> unnamed.BookmarksKt.getBookmarkId("1596"));
        // the bookmark list holds the report's card, which opens the report
        app.menuItem(list, "BOOKMARK");
        Activity bookmarks = app.follow();
        app.awaitTexts(bookmarks, "World Cloud Report 2026");
        app.tap(bookmarks, "World Cloud Report 2026");
        assertTrue(app.follow() instanceof ActivityWorldReportDetails);
    }

    // region helpers

    /** Opens the retail banking report from the hub's world reports, on its files tab. */
    private Activity retailReportFiles() {
        Activity reports = PortfolioJobsTest.hubTile(app, home, "World reports");
        app.awaitTexts(reports, "World Retail Banking Report 2026");
        app.tap(reports, "World Retail Banking Report 2026");
        Activity report = app.follow();
        ViewPager pager = report.findViewById(R.id.activity_world_report_details_view_pager);
        app.await("the report's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        pager.setCurrentItem(1);
        app.awaitTexts(report, "world-retail-banking-report-2026.pdf");
        return report;
    }

    private String mailTo(String address) {
        // Reads every outbox file as UTF-8 and returns the first whose header starts with "To: "
        // and the address followed by a newline; the listing order is whatever the file system
        // gives.
        try (Stream<Path> files = Files.list(app.server.outbox())) {
            for (Path f : files.collect(Collectors.toList())) {
                String text = new String(Files.readAllBytes(f), "UTF-8");
                if (text.startsWith("To: " + address + "\n")) {
                    return text;
                }
            }
            return null;
        } catch (java.io.IOException e) {
            // A missing outbox or a read error counts as no mail yet, so awaits keep polling.
            return null;
        }
    }

    // endregion
}
