/*
 * The test checks that the performance screen's toolbar shows the quick contacts item only once a
 * USEQUICKCONTACTS setting with the value TRUE is in the signed-in user's company settings. It
 * reads the item once with the settings as loaded at sign-in. It then adds such a setting to the
 * UserInfo singleton's list and reads the item again through the same helper, so that every read
 * opens a fresh performance screen, and that fresh screen is the one that would see the new
 * setting.
 */
package com.capgemini.edge.capgeminiengagement.team;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SectionOrigin;

/**
 * The quick contacts button of screens other than home (initContactIcon) follows the company's
 * USEQUICKCONTACTS setting.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickContactsRuleTest {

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
     * Each call opens another performance screen from the given screen and follows it. The lambda
     * gives null until the toolbar's menu holds the item.
     */
    private MenuItem quickContacts(ActivityBaseMenu from) {
        SettingCompany section = SettingCompanyCustom.getSectionByCode("HOWWEAREPERFORMING");
        from.openSection("HOWWEAREPERFORMING", SectionOrigin.MENU, section.getValue(), section);
        Activity performance = app.follow();
        return app.await("the toolbar menu", () -> {
            app.frames(performance, 1);
            return ((Toolbar) performance.findViewById(R.id.tb_maintoolbar)).getMenu().findItem(R.id.btn_toolbar_quickcontacts);
        });
    }

    @Test
    public void performanceScreenShowsQuickContactsOnlyWhenTheCompanyUsesThem() {
        ActivityBaseMenu home = (ActivityBaseMenu) app.signIn("anna@corp-one.example");
        assertFalse(quickContacts(home).isVisible());

        SettingCompany use = new SettingCompany();
        use.setIdSettingCompany("99001");
        use.setCode("USEQUICKCONTACTS");
        use.setValue("TRUE");
        // The setting goes into the list that getSettingsCompany returns, in memory only. The test
        // relies on the screens reading that same list.
        UserInfo.getInstance().getSettingsCompany().add(use);
        // This wait wraps quickContacts, so each attempt opens one more performance screen until
        // one of them shows the item.
        app.await("the button", () -> quickContacts(home).isVisible() ? true : null);
    }
}
