/*
 * Robolectric tests that drive the app through an AppDriver from sign-in to the company's content
 * sections: a tabbed section opened from the side menu, a single-content section without tabs, and
 * the about page reached from a portfolio home tile. Each test signs in, follows the started
 * activities, and advances frames before reading views. The helpers read WebView HTML through
 * Robolectric's shadow, list a ViewPager's tab titles, and pick fragments by class.
 */
package com.capgemini.edge.capgeminiengagement.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAboutAs;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCompanyContents;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCompanyContentsTabs;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabsFragment;
import unnamed.VisitUsefulInfoFragment;
import unnamed.DataTableFragment;

/**
 * The company's own content sections (J25) from the side menu, and the about page (J16) from the
 * portfolio home's tile, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSectionsJobsTest {

    /**
     * Created fresh for each test in setUp and stopped in tearDown, so no test sees another's
     * screens.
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
    public void j25_contentSectionShowsEachContentByItsType() {
        Activity home = app.signIn("anna@corp-one.example");
        Activity section = openFromMenu(home, "Programme");
        assertTrue(section instanceof ActivityCompanyContentsTabs);
        assertTrue(AppDriver.texts(section).contains("Programme"));
        ViewPager pager = section.findViewById(R.id.viewpager);
        // The tab titles come from the pager's adapter, so they can be checked before any page is
        // drawn.
        assertEquals(List.of("Overview", "Schedule", "Documents", "Offers", "More", "Brochures"), titles(pager));
        // Two frames let the pager attach its page fragments before the fragment manager is
        // searched below.
        app.frames(section, 2);
        FragmentManager fragments = ((FragmentActivity) section).getSupportFragmentManager();

        // HTML with the section's contact, the table from the data tables, files, solutions, collaterals.
        Fragment overview = find(fragments, VisitUsefulInfoFragment.class);
        assertTrue(html(overview.requireView().findViewById(R.id.content)).contains("About the programme"));
        Fragment table = find(fragments, DataTableFragment.class);
        // The table's HTML is waited for, not asserted at once as the overview's is.
        app.await("the table", () -> html(table.requireView().findViewById(R.id.content)).contains("Assessment done"));
        app.await("the contact, files, offers and brochures", () -> {
            // Each attempt advances one frame and then checks that all four texts show together.
            app.frames(section, 1);
            return AppDriver.texts(section).containsAll(List.of("Anna Berg", "Programme charter", "Security review", "Programme brochure"));
        });

        // The sub-tabs hold the child contents.
        TabsFragment more = (TabsFragment) find(fragments, TabsFragment.class);
        // The sub-tab pager lives in the TabsFragment's own view, not the activity's.
        assertEquals(List.of("FAQ", "Milestones"), titles(more.requireView().findViewById(R.id.subtabs_pager)));
    }

    @Test
    public void rule_aSectionMarkedSingleOpensItsContentWithoutTabs() {
        Activity home = app.signIn("anna@corp-one.example");
        Activity section = openFromMenu(home, "Practical info");
        assertTrue(section instanceof ActivityCompanyContents);
        assertTrue(AppDriver.texts(section).contains("Practical info"));
        app.frames(section, 1);
        assertTrue(html(section.findViewById(R.id.content)).contains("The programme office is on the second floor."));
    }

    @Test
    public void j16_aboutPageFromThePortfolioHomeOpensItsContentSections() {
        Activity home = app.signIn("fay@corp-four.example");
        RecyclerView tiles = app.await("the tiles", () -> {
            app.frames(home, 1);
            RecyclerView grid = home.findViewById(R.id.home_tiles_recycler_view);
            // Yields null until the grid has at least five tiles, so the wait goes on until then.
            return grid != null && grid.getChildCount() >= 5 ? grid : null;
        });
        for (int k = 0; k < tiles.getChildCount(); k++) {
            // Every tile whose texts include "About us" is clicked, then the started activity is
            // followed once.
            if (AppDriver.texts(tiles.getChildAt(k)).contains("About us")) tiles.getChildAt(k).performClick();
        }
        Activity about = app.follow();
        assertTrue(about instanceof ActivityAboutAs);
        WebView description = about.findViewById(R.id.text_as_about);
        assertTrue(html(description).contains("Tailspin builds the toys"));

        // The rest of the page is built once the description's page has loaded.
        assertEquals(View.INVISIBLE, about.findViewById(R.id.aboutas_constraint_layout).getVisibility());
        // The page-finished callback is fired by hand on the WebView's registered client, which is
        // what reveals the layout checked above.
        shadowOf(description).getWebViewClient().onPageFinished(description, "file:///android_asset/");
        app.frames(about, 2);
        assertTrue(AppDriver.texts(about).toString(), AppDriver.texts(about).containsAll(
                List.of("About us", "Tailspin at a glance", "1,200", "Colleagues", "Go to market", "Practices")));
        assertEquals(View.GONE, about.findViewById(R.id.cv_dac).getVisibility());

        // The buttons are clicked on the about activity, which is still in hand after following to
        // the go-to-market screen.
        about.findViewById(R.id.cv_gtm).performClick();
        Activity gtm = app.follow();
        assertTrue(gtm instanceof ActivityCompanyContents);
        assertTrue(AppDriver.texts(gtm).contains("Go to market"));
        app.frames(gtm, 1);
        assertTrue(html(gtm.findViewById(R.id.content)).contains("How we go to market"));

        about.findViewById(R.id.cv_practices).performClick();
        Activity practices = app.follow();
        assertTrue(practices instanceof ActivityCompanyContentsTabs);
        assertEquals(List.of("Overview", "Teams"), titles(practices.findViewById(R.id.viewpager)));
    }

    private Activity openFromMenu(Activity home, String title) {
        app.menuItem(home, title);
        return app.follow();
    }

    /**
     * Searches only fragments added to this manager (not nested child managers) and throws
     * NoSuchElementException if none has the type, so pages must be attached first.
     */
    private static Fragment find(FragmentManager fragments, Class<?> type) {
        return fragments.getFragments().stream().filter(type::isInstance).findFirst().orElseThrow();
    }

    /** The HTML a content view shows ("" before it loads any). */
    private static String html(View view) {
        android.webkit.WebView web = (WebView) view;
        // Returns "" rather than null before any load, so the contains checks inside waits stay
        // false instead of throwing.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static List<String> titles(ViewPager pager) {
        List<String> out = new ArrayList<>();
        // Requires an adapter on the pager; a null page title becomes the string "null".
        for (int k = 0; k < pager.getAdapter().getCount(); k++) out.add(String.valueOf(pager.getAdapter().getPageTitle(k)));
        return out;
    }
}
