/*
 * Robolectric tests that drive the portfolio screens the way a user would, each checking the
 * screen class, intent extras and texts served by the test server. setUp signs in and keeps the
 * home screen. Each test then reaches a screen by a side-menu entry (openSection) or by a tile of
 * the Financial Services hub (hubTile, which goes through the organisation list and uses tapTile).
 * It waits for server-fed texts, taps rows and follows the screen each tap opens. titles and tabs
 * read a ViewPager's page titles once its adapter has pages. Two tests read AppPreferences
 * directly to check what the screens stored there: the default organisation and the recent
 * searches.
 */
package com.capgemini.edge.capgeminiengagement.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortAbout;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortGroupPrioritiesList;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortGroupPriorityDetails;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortMarketUnitList;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortOfferComponentDetails;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortOfferMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortOrganisationOffersList;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortPage;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortWorldReport;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortWorldReportDetails;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortSearch;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioBusinessPriorityOffers;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioMarketUnitOfferList;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioMarketUnits;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOrganisationDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOrganisationList;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioPartners;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioPartnersDetails;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioSectorOfferList;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioWhatsNew;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AppPreferences;

/**
 * One test a job of the portfolio area (J62-J69, J71, J72, J74): the user signs in with the company SSO from the
 * launcher, opens the portfolio from the side menu and goes on as a user does, against the backend
 * replacement's portfolio API.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioJobsTest {

    /**
     * A new driver is made for every test, and home is the signed-in screen whose side menu every
     * openSection call taps.
     */
    private AppDriver app;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // The driver has to exist and sign in before any test body runs, because every test starts
        // from home.
        app = new AppDriver();
        home = app.signIn("dan@corp-one.example");
    }

    @After
    public void tearDown() {
        // Stops the driver made in setUp, so each test begins from its own fresh instance.
        app.stop();
    }

    @Test
    public void j62_organisationListOpensTheHubWhoseTilesOpenItsScreens() {
        // Waiting on one row that is known to appear marks the list as loaded; the other rows are
        // then checked in that same snapshot of texts.
        Activity list = openSection(app, home, "Portfolio");
        assertTrue(list instanceof ActivityPortfolioOrganisationList);
        List<String> rows = app.awaitTexts(list, "Manufacturing & Industry");
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Strategic Business Units", "Financial Services", "Global Business Lines")));

        // Tapping a row by its visible text opens that organisation's hub, which app.follow()
        // hands back for the checks.
        app.tap(list, "Financial Services");
        Activity hub = app.follow();
        assertTrue(hub instanceof ActivityPortfolioOrganisationDetail);
        List<String> tiles = app.awaitTexts(hub, "Our story");
        assertTrue(tiles.toString(), tiles.containsAll(Arrays.asList("About", "Offer portfolio", "Group priorities", "Market units", "Partners")));

        app.tap(hub, "About");
        Activity about = app.follow();
        assertTrue(about instanceof ActivityGPortAbout);
        // This extra holds descriptive text, not a numeric id, so the check uses contains rather
        // than equals.
        assertTrue(about.getIntent().getStringExtra("ORGANIZATION_ID").contains("industry know-how"));

        // The star makes the organisation the one "My organisation" opens.
        ((Toolbar) hub.findViewById(R.id.tb_maintoolbar)).getMenu().performIdentifierAction(R.id.btn_add_as_default, 0);
        // Tapping the toolbar star stores the organisation's id, "101" here, in preferences, and
        // the "My organisation" menu entry then reads it back.
        assertEquals("101", AppPreferences.getString(AppPreferences.PORTFOLIO_ORGANISATION_ID));
        // The hub opened this way must carry the stored id as PARAMETER_ORGANISATION_ID, and its
        // tiles must load again.
        Activity mine = openSection(app, home, "My organisation");
        assertTrue(mine instanceof ActivityPortfolioOrganisationDetail);
        assertEquals("101", mine.getIntent().getStringExtra("PARAMETER_ORGANISATION_ID"));
        app.awaitTexts(mine, "Offer portfolio");
    }

    @Test
    public void j63_offerPortfolioListsTheOrganisationsOffers() {
        // The offers list is scoped to the hub's organisation: an offer from the server data that
        // belongs elsewhere must be absent.
        Activity offers = hubTile(app, home, "Offer portfolio");
        assertTrue(offers instanceof ActivityGPortOrganisationOffersList);
        List<String> rows = app.awaitTexts(offers, "Payments Modernisation");
        assertTrue(rows.toString(), rows.contains("Cloud Banking Platform"));
        assertTrue(rows.toString(), !rows.contains("Smart Factory"));

        app.tap(offers, "Cloud Banking Platform");
        Activity offer = app.follow();
        assertTrue(offer instanceof ActivityGPortOfferMenu);
        // getIntExtra falls back to 0, so a missing extra fails the check instead of throwing.
        assertEquals(201, offer.getIntent().getIntExtra("PARAMETER_ID_OFFER", 0));
    }

    @Test
    public void j64_offerShowsItsSectionsAsTabs() {
        Activity offers = hubTile(app, home, "Offer portfolio");
        app.awaitTexts(offers, "Cloud Banking Platform");
        app.tap(offers, "Cloud Banking Platform");
        Activity offer = app.follow();
        ViewPager pager = offer.findViewById(R.id.viewpager);
        // The tabs come from an asynchronous server load, so the test waits until the adapter
        // exists and has at least one page before it reads every title.
        app.await("the offer's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // Opened from the portfolio list, the components are the offer's service offerings.
        assertEquals(Arrays.asList("Overview", "Collateral", "Service offerings", "Contacts", "Partners"), titles(pager.getAdapter()));

        // The service offerings tab lists the offer's components, and one opens as an offer of its own.
        pager.setCurrentItem(2);
        // Index 2 is the third title, "Service offerings". Selecting it lays out that page, whose
        // rows are the offer's components.
        List<String> subOffers = app.awaitTexts(offer, "Core Banking Migration");
        assertTrue(subOffers.toString(), subOffers.contains("Cloud Readiness Assessment"));
        app.tap(offer, "Cloud Readiness Assessment");
        Activity component = app.follow();
        assertTrue(component instanceof ActivityGPortOfferMenu);
        // A component opened from that tab starts the same offer-menu screen with its own id, 211.
        assertEquals(211, component.getIntent().getIntExtra("PARAMETER_ID_OFFER", 0));
    }

    @Test
    public void j65_offerComponentShowsDescriptionCollateralAndContacts() {
        // Reaching the component through a group priority opens the component-details screen,
        // unlike the offer tabs above, which open an offer menu.
        Activity priority = groupPriority("Customer First");
        app.tap(priority, "Core Banking Migration");
        Activity component = app.follow();
        assertTrue(component instanceof ActivityGPortOfferComponentDetails);
        assertEquals(212, component.getIntent().getIntExtra("ID_OFFER_COMPONENT", 0));
        ViewPager pager = component.findViewById(R.id.viewpager);
        app.await("the component's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // Only three tabs exist here, so after setCurrentItem(2) the Contacts page is current.
        assertEquals(Arrays.asList("Description", "Collateral", "Contacts"), titles(pager.getAdapter()));
        // The pages show as the screen is laid out.
        pager.setCurrentItem(2);
        // The page content appears only after layout, which awaitTexts drives while polling for a
        // contact's name.
        app.awaitTexts(component, "Maria Lopez");
    }

    @Test
    public void j66_groupPrioritiesListThePrioritiesAndTheirOffers() {
        Activity priorities = hubTile(app, home, "Group priorities");
        assertTrue(priorities instanceof ActivityGPortGroupPrioritiesList);
        // The priorities list is waited on through its last expected row, the DNA one that is
        // placed after the organisation's own priorities.
        List<String> rows = app.awaitTexts(priorities, "Data Mastery");
        // The organisation's priorities, the DNA ones after the others.
        assertTrue(rows.toString(), rows.indexOf("Customer First") < rows.indexOf("Data Mastery"));
        // The section header must show, while a priority from the server data that the
        // organisation lacks must not.
        assertTrue(rows.toString(), rows.contains("Our portfolio priorities") && !rows.contains("Sustainable Operations"));

        Activity details = groupPriority("Customer First");
        // No wait is needed here, because groupPriority already waited for one of the offers
        // before it returned.
        List<String> offers = AppDriver.texts(details);
        // The organisation's offers of the priority, each with its components.
        assertTrue(offers.toString(), offers.containsAll(Arrays.asList("Financial Services", "Cloud Banking Platform", "Cloud Readiness Assessment", "Payments Modernisation")));
        assertTrue(offers.toString(), !offers.contains("Smart Factory"));
    }

    @Test
    public void j66_businessPrioritiesListTheOrganisationsOffersWhichOpen() {
        // The business-priorities tile leads to a flat list of the organisation's offers. Each one
        // opens the same offer-menu screen used elsewhere.
        Activity offers = hubTile(app, home, "Business priorities");
        assertTrue(offers instanceof ActivityPortfolioBusinessPriorityOffers);
        app.awaitTexts(offers, "Payments Modernisation");
        app.tap(offers, "Payments Modernisation");
        Activity offer = app.follow();
        assertTrue(offer instanceof ActivityGPortOfferMenu);
        // The tabs helper itself waits for the pager, so a non-empty result shows that the offer
        // loaded its sections.
        assertTrue(!tabs(app, offer, R.id.viewpager).isEmpty());
    }

    @Test
    public void j67_marketUnitsOpenTheirIndustryTabs() {
        Activity units = hubTile(app, home, "Market units");
        assertTrue(units instanceof ActivityGPortMarketUnitList);
        List<String> rows = app.awaitTexts(units, "Automotive");
        assertTrue(rows.toString(), rows.contains("Banking & Capital Markets"));

        app.tap(units, "Banking & Capital Markets");
        Activity industry = app.follow();
        assertTrue(industry instanceof ActivityPortfolioMarketUnitOfferList);
        ViewPager pager = industry.findViewById(R.id.viewpager);
        app.await("the industry's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // The banking industry has content for all eight sections, and the test asserts them in
        // this exact order.
        assertEquals(Arrays.asList("Overview", "Offers", "Collaterals", "Assets", "Links", "Pages", "Quote", "Contacts"), titles(pager.getAdapter()));

        // The offers tab lists the industry's sector offers, which open; each listed industry has its page.
        pager.setCurrentItem(1);
        // After setCurrentItem(1) the Offers page is current, and the test waits for one of its
        // sector offers.
        app.awaitTexts(industry, "Open Banking");
        app.tap(industry, "Open Banking");
        Activity sectorOffer = app.follow();
        assertTrue(sectorOffer instanceof ActivityPortfolioSectorOfferList);
        // Each call to tabs waits again, so the second call below sees the same loaded pager.
        assertEquals("Overview", tabs(app, sectorOffer, R.id.viewpager).get(0));
        // Its offer components come from the offer itself, under the keys its model names.
        assertTrue(tabs(app, sectorOffer, R.id.viewpager).contains(sectorOffer.getString(R.string.sector_offer_components)));
        // The market-unit list screen is still alive behind the industry screen, so tapping it
        // opens the second industry. That industry has less content and shows only three tabs.
        app.tap(units, "Automotive");
        assertEquals(Arrays.asList("Overview", "Offers", "Contacts"), tabs(app, app.follow(), R.id.viewpager));

        // The settings portfolio lists the company's market units.
        Activity settingsUnits = openSection(app, home, "Market units");
        // The "Market units" menu entry opens a different screen from the hub tile of the same
        // name: the company-wide list.
        assertTrue(settingsUnits instanceof ActivityPortfolioMarketUnits);
        List<String> companyUnits = app.awaitTexts(settingsUnits, "Energy & Utilities");
        assertTrue(companyUnits.toString(), companyUnits.contains("Banking"));
    }

    @Test
    public void j68_partnersByGroupOpenAPartnersDetails() {
        Activity groups = openSection(app, home, "Partners");
        // The same screen class shows both the partner groups and, after a tap, the partners of
        // one group.
        assertTrue(groups instanceof ActivityPortfolioPartners);
        List<String> rows = app.awaitTexts(groups, "Industrial");
        assertTrue(rows.toString(), rows.contains("Hyperscalers"));

        app.tap(groups, "Hyperscalers");
        Activity inGroup = app.follow();
        assertTrue(inGroup instanceof ActivityPortfolioPartners);
        List<String> partners = app.awaitTexts(inGroup, "DataLake & Co");
        assertTrue(partners.toString(), partners.contains("Cloudway Inc"));

        app.tap(inGroup, "Cloudway Inc");
        Activity partner = app.follow();
        assertTrue(partner instanceof ActivityPortfolioPartnersDetails);
        // This screen's pager uses a different view id from the other portfolio screens.
        ViewPager pager = partner.findViewById(R.id.activity_gport_pager);
        app.await("the partner's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("Overview", "Offers", "Contacts"), titles(pager.getAdapter()));
    }

    @Test
    public void j69_worldReportsOpenAReportWithItsFilesAndContacts() {
        Activity reports = hubTile(app, home, "World reports");
        assertTrue(reports instanceof ActivityGPortWorldReport);
        List<String> rows = app.awaitTexts(reports, "World Retail Banking Report 2026");
        assertTrue(rows.toString(), rows.contains("World Energy Markets Observatory"));
        // The list rows show each report's summary text beside its title.
        assertTrue(rows.toString(), rows.contains("Key findings of the World Retail Banking Report 2026."));

        app.tap(reports, "World Retail Banking Report 2026");
        Activity report = app.follow();
        assertTrue(report instanceof ActivityGPortWorldReportDetails);
        // The report-details pager has an id of its own as well.
        ViewPager pager = report.findViewById(R.id.activity_world_report_details_view_pager);
        app.await("the report's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("Overview", "Collaterals", "Contacts"), titles(pager.getAdapter()));
        // The report's main file has its button on the overview.
        app.awaitTexts(report, "Open the report");
    }

    @Test
    public void j71_hubPageShowsItsSectionsAsTabs() {
        // The "Our story" tile opens a content page, and the id it passes, "901", is checked
        // against the intent.
        Activity page = hubTile(app, home, "Our story");
        assertTrue(page instanceof ActivityGPortPage);
        assertEquals("901", page.getIntent().getStringExtra("GPORT_PAGE_ID"));
        ViewPager pager = page.findViewById(R.id.viewpager);
        app.await("the page's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("Overview", "Collaterals", "Contacts"), titles(pager.getAdapter()));
        // The overview page repeats the page title, so awaiting it confirms that the overview
        // content rendered.
        app.awaitTexts(page, "Our story");
        // Index 2 of the three tabs is Contacts, whose entries appear once this page is current.
        pager.setCurrentItem(2);
        app.awaitTexts(page, "Maria Lopez");
    }

    @Test
    public void j71_pageWithoutFilesOrContactsShowsItsOverview() {
        // Starts the page directly from its intent factory with id "902". That page has no files
        // or contacts, so the pager keeps only the Overview tab.
        Activity page = app.start(ActivityGPortPage.Companion.createIntent(home, "902"));
        ViewPager pager = page.findViewById(R.id.viewpager);
        app.await("the page's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(Collections.singletonList("Overview"), titles(pager.getAdapter()));
    }

    @Test
    public void j72_searchShowsATabPerKindAndAHitOpensItsScreen() {
        Activity search = openSection(app, home, "Portfolio search");
        assertTrue(search instanceof ActivityGPortSearch);
        search(search, "cloud");
        ViewPager pager = search.findViewById(R.id.viewpager);
        // The result pager stays hidden until a search returns, so the test waits for it to be
        // visible with an adapter.
        app.await("the result tabs", () -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null);
        List<String> tabs = titles(pager.getAdapter());
        assertTrue(tabs.toString(), tabs.contains("Offers") && tabs.contains("Partners"));

        // Which tabs exist depends on the hits, so the tab index is looked up by title rather than
        // fixed.
        pager.setCurrentItem(tabs.indexOf("Offers"));
        app.awaitTexts(search, "Cloud Banking Platform");
        app.tap(search, "Cloud Banking Platform");
        Activity offer = app.follow();
        assertTrue(offer instanceof ActivityGPortOfferMenu);
        assertEquals(201, offer.getIntent().getIntExtra("PARAMETER_ID_OFFER", 0));
    }

    @Test
    public void j72_searchOfTwoWordsListsTheHitsOfBothOnceEach() {
        Activity search = openSection(app, home, "Portfolio search");
        search(search, "tanaka sustainable");
        ViewPager pager = search.findViewById(R.id.viewpager);
        app.await("the result tabs", () -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null);
        List<String> tabs = titles(pager.getAdapter());
        assertTrue(tabs.toString(), tabs.contains("People") && tabs.contains("Group priorities"));
        pager.setCurrentItem(tabs.indexOf("People"));
        // The query's two words each match the same person. The person must appear exactly once in
        // the People tab, which Collections.frequency counts.
        assertEquals(1, Collections.frequency(app.awaitTexts(search, "Aiko Tanaka"), "Aiko Tanaka"));
    }

    @Test
    public void searchWithoutHitsShowsTheHintAndKeepsTheQueryFirstAmongTheRecentOnes() {
        Activity search = openSection(app, home, "Portfolio search");
        search(search, "zzyzx");
        app.awaitTexts(search, "Nothing found for \"zzyzx\".");
        // A search with no hits still stores the query as the newest recent search, at index 0 of
        // the stored list.
        assertEquals("zzyzx", AppPreferences.getList(AppPreferences.RECENT_SEARCHES_KEY).get(0));
        // The query text then shows on the screen among the recent searches, under the no-hits
        // hint.
        app.awaitTexts(search, "zzyzx");
    }

    @Test
    public void j74_whatsNewListsTheTenNewestOffersAndCollateralsAndOpensAFile() {
        Activity whatsNew = openSection(app, home, "What's new");
        assertTrue(whatsNew instanceof ActivityPortfolioWhatsNew);
        // Rows of both kinds, offers and collaterals, are expected in one list sorted by date,
        // newest first.
        List<String> rows = app.awaitTexts(whatsNew, "Data Platform Offer");
        // Newest first; the eleventh (oldest) item is left out.
        assertTrue(rows.toString(), rows.indexOf("Data Platform Offer") < rows.indexOf("Cyber Defence Offer")
                && rows.indexOf("Cyber Defence Offer") < rows.indexOf("Quantum Primer"));
        // Only ten items are shown, so the oldest item in the server data must be missing.
        assertTrue(rows.toString(), !rows.contains("Legacy Offer Sheet"));

        app.tap(whatsNew, "Cyber Defence Deck");
        // A file row starts the web viewer rather than an app screen, so the test reads the
        // started intent and checks its class name and URL extra.
        Intent web = app.nextStarted();
        assertEquals("com.thefinestartist.finestwebview.FinestWebViewActivity", web.getComponent().getClassName());
        assertEquals("https://portal.example/files/cyber.pdf", web.getStringExtra("finestwebview.url"));
    }

    // region helpers

    private void search(Activity search, String query) {
        ((EditText) search.findViewById(R.id.searchText)).setText(query);
        // The query must be in the field before the button is clicked, because the click reads the
        // field.
        search.findViewById(R.id.searchButton).performClick();
    }

    /** Taps the side menu entry with the title and returns the screen it opens. */
    static Activity openSection(AppDriver app, Activity home, String title) {
        // Taps the menu entry on home. The caller gets back the screen that the tap starts.
        app.menuItem(home, title);
        return app.follow();
    }

    /** Opens Financial Services' hub from the portfolio's organisations and taps its tile. */
    static Activity hubTile(AppDriver app, Activity home, String tile) {
        // Each call walks the full path again, from the menu through the organisation list and
        // Financial Services to the hub.
        Activity list = openSection(app, home, "Portfolio");
        app.awaitTexts(list, "Financial Services");
        app.tap(list, "Financial Services");
        Activity hub = app.follow();
        tapTile(app, hub, tile);
        // After tapTile has tapped the tile, follow returns the screen the tile opens.
        return app.follow();
    }

    /**
     * Waits for the hub's tile, scrolling the grid to it, and taps it at once: the header's image can
     * push it below the window (also between two frames).
     */
    static void tapTile(AppDriver app, Activity hub, String tile) {
        // The tiles live in this RecyclerView, and only the tiles that are laid out can be found.
        RecyclerView grid = hub.findViewById(R.id.list_view);
        // Each poll looks for the tile at most once per adapter item. Before each look it renders
        // a frame, and after each miss it scrolls 300 px down. With 6 tiles, one poll looks up to
        // 6 times and scrolls up to 1800 px.
        app.await("the tile " + tile, () -> {
            for (int k = 0; grid.getAdapter() != null && k < grid.getAdapter().getItemCount(); k++) {
                app.frames(hub, 1);
                View found = AppDriver.find(hub.getWindow().getDecorView(), tile);
                if (found != null) {
                    // The tap happens in the same step as the find, so a later frame cannot move
                    // the tile out of the window in between.
                    AppDriver.tap(found);
                    return true;
                }
                grid.scrollBy(0, 300);
            }
            app.frames(hub, 1);
            // Returning null, including while the adapter is still missing, makes await poll
            // again. The frame rendered just before lets the grid settle.
            return null;
        });
    }

    /**
     * Opens a priority's details from the Group priorities tile. It returns only once an offer row
     * has loaded, so callers can read the texts at once.
     */
    private Activity groupPriority(String title) {
        Activity priorities = hubTile(app, home, "Group priorities");
        app.awaitTexts(priorities, title);
        app.tap(priorities, title);
        Activity details = app.follow();
        assertTrue(details instanceof ActivityGPortGroupPriorityDetails);
        app.awaitTexts(details, "Payments Modernisation");
        return details;
    }

    /** The titles of the screen's tabs (the pager with this id), once it has them. */
    static List<String> tabs(AppDriver app, Activity screen, int pagerId) {
        // Waits, naming the screen class in the wait's description, until the pager with this id
        // has at least one page.
        ViewPager pager = screen.findViewById(pagerId);
        app.await("the tabs of " + screen.getClass().getSimpleName(), () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return titles(pager.getAdapter());
    }

    /**
     * Reads every page title in index order.
     */
    static List<String> titles(PagerAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int k = 0; k < adapter.getCount(); k++) {
            // String.valueOf turns a null title into the text "null", so a missing title shows up
            // in assertions instead of throwing.
            out.add(String.valueOf(adapter.getPageTitle(k)));
        }
        return out;
    }

    // endregion
}
