package com.capgemini.edge.capgeminiengagement.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityEngagementProgress;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHowWeArePerforming;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityMyProfile;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityServerStatus;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityServerStatusDetails;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository;
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.SectionOrigin;

/**
 * One test a job of the team area (J31-J39): signed in from the app's start against the backend
 * replacement, the section is opened as the menu opens it, and the screen shows the server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs in, opens the section from the menu and returns the screen it starts. */
    private Activity openSection(String email, String code) {
        ActivityBaseMenu home = (ActivityBaseMenu) app.signIn(email);
        SettingCompany section = SettingCompanyCustom.getSectionByCode(code);
        home.openSection(code, SectionOrigin.MENU, section.getValue(), section);
        return app.follow();
    }

    /** Waits until the screen shows all the texts, laying it out as it goes. */
    private List<String> awaitTexts(Activity activity, String... expected) {
        return app.await("texts " + String.join(", ", expected), () -> {
            app.frames(activity, 1);
            List<String> texts = AppDriver.texts(activity);
            return texts.containsAll(List.of(expected)) ? texts : null;
        });
    }

    private static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int k = 0; k < group.getChildCount(); k++) {
                View found = findText(group.getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row (the nearest clickable parent) that shows the text. */
    private void tapRow(Activity activity, String text) {
        tapRow(activity.getWindow().getDecorView(), text);
    }

    private void tapRow(View root, String text) {
        View view = findText(root, text);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        assertTrue("no row " + text, view != null);
        view.performClick();
    }

    @Test
    public void j34_performanceShowsAchievementsAndEngagementProgress() {
        Activity performance = openSection("anna@corp-one.example", "HOWWEAREPERFORMING");
        assertTrue(performance instanceof ActivityHowWeArePerforming);
        awaitTexts(performance, "Twelve applications in the cloud", "Quality award");

        ((androidx.viewpager.widget.ViewPager) performance.findViewById(R.id.viewpager)).setCurrentItem(1);
        awaitTexts(performance, "Cloud migration");
        tapRow(performance.findViewById(R.id.progress_list), "Cloud migration");
        Activity progress = app.follow();
        assertTrue(progress instanceof ActivityEngagementProgress);
        awaitTexts(progress, "Landing zone ready", "First wave of applications moved", "Data centre closed");
    }

    @Test
    public void j33_editMyProfileSavesTheTeamMemberAndShowsMyBadges() {
        Activity profile = openSection("anna@corp-one.example", "MYPROFILE");
        assertTrue(profile instanceof ActivityMyProfile);
        FormEditEntry role = app.await("the role entry", () -> profile.getWindow().getDecorView().findViewWithTag("ROLE"));
        assertEquals("Engagement manager", role.getValue());

        role.editText.setText("Programme lead");
        assertTrue("the save button shows once something changed", !((ActivityMyProfile) profile).menuReady);
        shadowOf(profile).clickMenuItem(R.id.btn_toolbar_togglecheck);
        assertTrue(AppDriver.texts(app.dialog()).contains(profile.getString(R.string.edit_profile_changessaved)));

        AtomicReference<TeamMemberCustom> saved = new AtomicReference<>();
        new TeamMemberRepository().getTeamMember("201").subscribe((member, error) -> saved.set(member));
        assertEquals("Programme lead", app.await("the saved member", saved::get).getRole());

        ((androidx.viewpager.widget.ViewPager) profile.findViewById(R.id.viewPager)).setCurrentItem(1);
        awaitTexts(profile, "Kudos", "Ten kudos received", "Champion");
    }

    @Test
    public void j37_serverStatusShowsServicesAndTheirDetails() {
        Activity status = openSection("anna@corp-one.example", "SERVERSTATUS");
        assertTrue(status instanceof ActivityServerStatus);
        awaitTexts(status, "Core systems", "All systems operational", "Network", "Partial outage");

        tapRow(status, "Core systems");
        Activity details = app.follow();
        assertTrue(details instanceof ActivityServerStatusDetails);
        List<String> texts = awaitTexts(details, "Order platform", "Order API", "Order queue", "Delayed", "Last incident");
        assertEquals("the row container itself is not listed", -1, texts.indexOf("AIRBUSSTATUSROWS"));
    }
}
