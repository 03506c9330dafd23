/*
 * Each test runs the app under Robolectric with its own AppDriver, which setUp creates and
 * tearDown stops. The test signs in, opens the ALLIANCES section from the home menu, and then uses
 * app.follow to pick up each screen that starts next, checking its type and the texts on it. Every
 * step goes through the two helpers: awaitTexts gives app.await the screen's texts only once all
 * the expected strings are among them, and tapRow clicks the nearest clickable view that holds a
 * given text. Tab contents are reached by setting the ViewPager's page index, not by tapping the
 * tab titles.
 */
package com.capgemini.edge.capgeminiengagement.team;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityClientAllianceTabs;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityClients;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortOfferMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.ResourceIds;
import unnamed.SectionOrigin;

/**
 * J36, alliances: the ALLIANCES section lists the alliance partners, and a partner opens its tabs
 * (overview with status and awards, offers, collaterals, contacts) from the replacement's data.
 */
@RunWith(RobolectricTestRunner.class)
public class AllianceTabsJobTest {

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
     * The whole text list of the screen is returned, not only the expected strings. containsAll
     * ignores order and extra strings, so a screen that shows more than these still passes.
     */
    private List<String> awaitTexts(Activity activity, String... expected) {
        return app.await("texts " + String.join(", ", expected), () -> {
            // One frame runs on each attempt, so rows filled in after the last read are laid out
            // before the texts are read again.
            app.frames(activity, 1);
            List<String> texts = AppDriver.texts(activity);
            // Null while any expected text is missing, which is what keeps app.await trying.
            return texts.containsAll(List.of(expected)) ? texts : null;
        });
    }

    /**
     * The text usually sits on a label inside a list row, so the walk goes up the parents to the
     * first clickable view, the one that takes the click. If the text is not found, view stays
     * null and the assertion names the row.
     */
    private static void tapRow(Activity activity, String text) {
        View view = AppDriver.find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        assertTrue("no row " + text, view != null);
        view.performClick();
    }

    @Test
    public void j36_anAllianceOpensItsTabs() {
        ActivityBaseMenu home = (ActivityBaseMenu) app.signIn("anna@corp-one.example");
        SettingCompany section = SettingCompanyCustom.getSectionByCode("ALLIANCES");
        // The section is opened as if from the menu, with the company setting found under the same
        // code and that setting's value.
        home.openSection("ALLIANCES", SectionOrigin.MENU, section.getValue(), section);
        Activity alliances = app.follow();
        // The alliance partners are listed by the same screen class as the clients.
        assertTrue(alliances instanceof ActivityClients);
        awaitTexts(alliances, "Fabrikam Cloud");

        tapRow(alliances, "Fabrikam Cloud");
        Activity tabs = app.follow();
        assertTrue(tabs instanceof ActivityClientAllianceTabs);
        // The partner's name, the four tab titles and the overview page's status and award all
        // have to show before the pages are switched.
        awaitTexts(tabs, "Fabrikam Cloud", "Overview", "Offers", "Collaterals", "Contacts",
                "Premier partner", "Partner of the year 2025");

        // Page indexes follow the tab order: 1 is offers, 2 is collaterals, 3 is contacts. Each
        // switch is followed by a wait for that page's own content.
        ViewPager pager = tabs.findViewById(ResourceIds.activity_gport_pager);
        pager.setCurrentItem(1);
        awaitTexts(tabs, "Cloud Native Delivery");
        pager.setCurrentItem(2);
        awaitTexts(tabs, "Fabrikam joint brochure");
        pager.setCurrentItem(3);
        awaitTexts(tabs, "Ben Ortiz");

        // Seen from page 3, the offers page is two pages away, beyond ViewPager's default
        // off-screen limit of one, so its views may have been dropped. The wait runs again before
        // the row is tapped.
        pager.setCurrentItem(1);
        awaitTexts(tabs, "Cloud Native Delivery");
        tapRow(tabs, "Cloud Native Delivery");
        assertTrue(app.follow() instanceof ActivityPortOfferMenu);
    }
}
