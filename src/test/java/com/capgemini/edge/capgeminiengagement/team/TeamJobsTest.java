/*
 * Robolectric tests for the team-area screens. Here setUp only builds the driver, and each test
 * signs in itself, so a test can stop the server or add a company setting after signing in.
 * Sections open through ActivityBaseMenu.openSection, with the section's SettingCompany looked up
 * by code, and the test then follows to the screen that opens. awaitTexts renders a frame on each
 * poll and returns the whole text list. tapRow climbs from a text view up to its clickable row.
 * Some tests change state mid-run: they stop the server, switch off the images server, add a
 * setting, or recreate the activity.
 */
package com.capgemini.edge.capgeminiengagement.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAvailabilityWorkflow;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityClient;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityClients;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityEngagementProgress;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGDNMap;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGDNRegion;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHowWeArePerforming;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityMeetYourTeam;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityMeetYourTeamTabs;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityMyProfile;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityProjectAndInitiatives;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityServerStatus;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityServerStatusDetails;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityTeamMember;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVideoPlayer;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository;
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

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
        // Sign-in is left to each test because several need it at a particular moment or with a
        // particular account.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs in, opens the section from the menu and returns the screen it starts. */
    private Activity openSection(String email, String code) {
        // The screen that signIn returns is cast to ActivityBaseMenu, so that screen must be a
        // menu-based activity.
        return openSection((ActivityBaseMenu) app.signIn(email), code);
    }

    private Activity openSection(ActivityBaseMenu home, String code) {
        // The section's setting is looked up by its code. Its value and the setting itself are
        // passed to openSection in the same form as a menu tap.
        SettingCompany section = SettingCompanyCustom.getSectionByCode(code);
        home.openSection(code, SectionOrigin.MENU, section.getValue(), section);
        return app.follow();
    }

    /** Waits until the screen shows all the texts, laying it out as it goes. */
    private List<String> awaitTexts(Activity activity, String... expected) {
        // Each poll renders one frame and returns the full list only when every expected text is
        // present; otherwise it returns null and the poll runs again. Returning the list lets
        // callers check for absent texts in the same snapshot.
        return app.await("texts " + String.join(", ", expected), () -> {
            app.frames(activity, 1);
            List<String> texts = AppDriver.texts(activity);
            return texts.containsAll(List.of(expected)) ? texts : null;
        });
    }

    /** Taps the row (the nearest clickable parent) that shows the text. */
    private void tapRow(Activity activity, String text) {
        tapRow(activity.getWindow().getDecorView(), text);
    }

    private void tapRow(View root, String text) {
        // The text usually sits in a TextView that is not clickable, so the loop climbs parent by
        // parent until it reaches the clickable row.
        View view = AppDriver.find(root, text);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        // Reaching null, either because the text was not found or because no ancestor is
        // clickable, fails the test with the text named.
        assertTrue("no row " + text, view != null);
        view.performClick();
    }

    @Test
    public void j34_performanceShowsAchievementsAndEngagementProgress() {
        Activity performance = openSection("anna@corp-one.example", "HOWWEAREPERFORMING");
        assertTrue(performance instanceof ActivityHowWeArePerforming);
        awaitTexts(performance, "Twelve applications in the cloud", "Quality award");

        ((androidx.viewpager.widget.ViewPager) performance.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The second page of the pager holds the engagement progress rows.
        awaitTexts(performance, "Cloud migration");
        // The row search is limited to the progress list, so the same text elsewhere on the screen
        // cannot be tapped by mistake.
        tapRow(performance.findViewById(R.id.progress_list), "Cloud migration");
        Activity progress = app.follow();
        assertTrue(progress instanceof ActivityEngagementProgress);
        awaitTexts(progress, "Landing zone ready", "First wave of applications moved", "Data centre closed");
    }

    @Test
    public void j33_editMyProfileSavesTheTeamMemberAndShowsMyBadges() {
        Activity profile = openSection("anna@corp-one.example", "MYPROFILE");
        assertTrue(profile instanceof ActivityMyProfile);
        // The form entries are built after the profile loads, so the test polls until a view
        // tagged ROLE exists.
        FormEditEntry role = app.await("the role entry", () -> profile.getWindow().getDecorView().findViewWithTag("ROLE"));
        assertEquals("Engagement manager", role.getValue());

        role.editText.setText("Programme lead");
        // Changing the entry's text sets menuReady to false, and the assertion message ties this
        // to the save button showing.
        assertTrue("the save button shows once something changed", !((ActivityMyProfile) profile).menuReady);
        shadowOf(profile).clickMenuItem(R.id.btn_toolbar_togglecheck);
        // Saving shows a confirmation dialog whose text is the "changes saved" string resource.
        assertTrue(AppDriver.texts(app.dialog()).contains(profile.getString(R.string.edit_profile_changessaved)));

        AtomicReference<TeamMemberCustom> saved = new AtomicReference<>();
        // Reads the member back through the repository. The callback stores the result, and await
        // polls the reference until it holds a member.
        new TeamMemberRepository().getTeamMember("201").subscribe((member, error) -> saved.set(member));
        assertEquals("Programme lead", app.await("the saved member", saved::get).getRole());

        ((androidx.viewpager.widget.ViewPager) profile.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The second page lists the user's kudos and badges.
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
        // The row container's own identifier must not appear among the texts: indexOf returns -1
        // when it is absent.
        assertEquals("the row container itself is not listed", -1, texts.indexOf("AIRBUSSTATUSROWS"));
    }

    @Test
    public void j37_serverStatusOutOfReachShowsTheFailure() {
        ActivityBaseMenu home = (ActivityBaseMenu) app.signIn("anna@corp-one.example");
        // The server is stopped only after sign-in succeeds, so the failure comes from loading the
        // section itself.
        app.server.stop();
        Activity status = openSection(home, "SERVERSTATUS");
        assertTrue(AppDriver.texts(app.dialog()).contains(status.getString(R.string.error_application_dialog_content)));
    }

    @Test
    public void j31_teamListShowsTheMembersAndJ32_aMembersPageCallsThem() {
        Activity team = openSection("anna@corp-one.example", "MEETYOURTEAM");
        assertTrue(team instanceof ActivityMeetYourTeam);
        awaitTexts(team, "Anna Berg", "Ben Ortiz", "Architect", "Dana Roe");
        // the search finds members by their country too
        ((ActivityMeetYourTeam) team).onQueryTextChange("germany");
        app.await("the members in Germany", () -> {
            app.frames(team, 1);
            List<String> texts = AppDriver.texts(team);
            return texts.contains("Dana Roe") && !texts.contains("Ben Ortiz") ? texts : null;
        });
        ((ActivityMeetYourTeam) team).onQueryTextChange("");
        awaitTexts(team, "Ben Ortiz");

        tapRow(team, "Ben Ortiz");
        Activity member = app.follow();
        assertTrue(member instanceof ActivityTeamMember);
        awaitTexts(member, "Ben Ortiz", "Architect");
        member.findViewById(R.id.phone).performClick();
        // The phone button starts a dial intent, which the test reads back with its action and
        // tel: URI.
        Intent dial = app.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+34 600 000 002", dial.getData().toString());

        ((ActivityTeamMember) member).onReactionSelected(member.getDrawable(R.drawable.ic_reactions_highfive), "HIGHFIVE", "High five");
        android.app.Dialog sent = app.await("the reaction sent dialog", () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
        assertTrue(AppDriver.texts(sent.getWindow().getDecorView()).contains("Reaction \"High five\" was sent to the user Ben Ortiz."));
    }

    @Test
    public void j30_theTeamsWelcomeVideosTabPlaysAVideo() {
        // Uses the driver's other sign-in and opens Team by its menu title, not by a section code.
        Activity home = app.signInToContoso();
        app.menuItem(home, "Team");
        Activity tabs = app.follow();
        assertTrue(tabs instanceof ActivityMeetYourTeamTabs);
        awaitTexts(tabs, tabs.getString(R.string.team_welcomevideos), "Welcome to the Contoso team");
        app.tap(tabs, "Welcome to the Contoso team");
        // Tapping a video starts the player with the video's URL as an extra, and the test reads
        // that intent instead of a started activity.
        Intent play = app.nextStarted();
        assertEquals(ActivityVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("https://videos.corp-two.example/welcome-team.mp4", play.getStringExtra("PARAMETER_VIDEOURL"));
    }

    @Test
    public void j35_projectsInitiativesAndHiringRequestsByTab() {
        Activity projects = openSection("anna@corp-one.example", "PROJECTANDINITIATIVES");
        assertTrue(projects instanceof ActivityProjectAndInitiatives);
        awaitTexts(projects, "Projects", "Initiatives", "Hiring requests", "Cloud projects", "Landing zone build");
        ViewPager pager = projects.findViewById(R.id.viewpager);
        // Page indexes 1 and 2 are the second and third tabs. Each one's list is loaded and waited
        // on separately.
        pager.setCurrentItem(1);
        awaitTexts(projects, "Green IT");
        pager.setCurrentItem(2);
        awaitTexts(projects, "Cloud architect");
    }

    @Test
    public void j36_clientsListAndAClientsPage() {
        Activity clients = openSection("anna@corp-one.example", "CLIENTS");
        assertTrue(clients instanceof ActivityClients);
        awaitTexts(clients, "Contoso Bank", "Fabrikam Cloud");
        tapRow(clients, "Contoso Bank");
        Activity client = app.follow();
        assertTrue(client instanceof ActivityClient);
        awaitTexts(client, "Contoso Bank", "Banking", "Spain");

        SettingCompany section = SettingCompanyCustom.getSectionByCode("ALLIANCES");
        ((ActivityBaseMenu) client).openSection("ALLIANCES", SectionOrigin.MENU, section.getValue(), section);
        Activity alliances = app.follow();
        List<String> texts = awaitTexts(alliances, "Fabrikam Cloud");
        // The alliances list must hold only partners of the alliance type, so the client listed on
        // the clients screen is absent.
        assertTrue("alliances list only partners of that type", !texts.contains("Contoso Bank"));
    }

    /** Fills the workflow's first step (project name and start date) and goes on to the wish list. */
    private Activity openWishList() {
        Activity workflow = openSection("anna@corp-one.example", "AVAILABILITYWORKFLOW");
        assertTrue(workflow instanceof ActivityAvailabilityWorkflow);
        // The form fields are found by their content-field tag. The first one is polled because
        // the form is built after the workflow loads.
        app.await("the project name entry", () -> entry(workflow, "9402")).editText.setText("Bank migration");
        entry(workflow, "9403").editText.setText("2024-07-01");
        // The right button moves the workflow on to the step with the wish list of profiles.
        workflow.findViewById(R.id.right_button).performClick();
        awaitTexts(workflow, "Cloud architect", "Data engineer");
        return workflow;
    }

    @Test
    public void j39_availabilityWorkflowShowsTheTeamsOfTheWishedProfiles() throws Exception {
        Activity workflow = openWishList();
        // Back on the first step, the typed values show again.
        workflow.onBackPressed();
        // Going back must keep the typed project name, so the test polls until the rebuilt entry
        // shows it.
        app.await("the project name shown again", () -> {
            FormEditEntry entry = entry(workflow, "9402");
            return entry != null && "Bank migration".equals(entry.getValue());
        });
        workflow.findViewById(R.id.right_button).performClick();

        awaitTexts(workflow, "Cloud architect", "Data engineer");
        // Choosing a profile and pressing the right button moves on to the status step.
        tapRow(workflow, "Cloud architect");
        workflow.findViewById(R.id.right_button).performClick();

        List<String> texts = awaitTexts(workflow, workflow.getString(R.string.team_availability_status_header), "July", "Cloud squad");
        // Only teams that have a wished profile may show, so the team without one must be absent.
        assertTrue("only teams with a wished profile", !texts.contains("Data crew"));
        // The server stores the request with the typed project name and start date.
        String stored = app.serverGet("availabilityrequest");
        assertTrue(stored, stored.contains("\"9402\":\"Bank migration\"") && stored.contains("\"9403\":\"2024-07-01\""));
        workflow.findViewById(R.id.right_button).performClick();
        // One more press of the right button moves on to the summary step.
        awaitTexts(workflow, workflow.getString(R.string.team_availability_summary_header));
    }

    @Test
    public void j39_turningTheDeviceOnTheWishListKeepsTheStepAndTheTypedInfo() throws Exception {
        Activity workflow = openWishList();
        // The Robolectric controller is read from the shadow's private field so that the activity
        // can be recreated as if the device turned.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(workflow), "controller");
        // The variable is reassigned because recreate yields a new activity instance. The old
        // reference belongs to the destroyed one.
        workflow = controller.recreate().get();

        awaitTexts(workflow, "Cloud architect", "Data engineer");
        tapRow(workflow, "Cloud architect");
        workflow.findViewById(R.id.right_button).performClick();
        awaitTexts(workflow, workflow.getString(R.string.team_availability_status_header), "Cloud squad");
        // The typed project name has to survive the recreation and still reach the stored request.
        String stored = app.serverGet("availabilityrequest");
        assertTrue(stored, stored.contains("\"9402\":\"Bank migration\""));
    }

    @Test
    public void j39_aProfilesPictureFailingAfterItsInfoPopupIsClosedLeavesTheWishListUp() throws Exception {
        Activity workflow = openWishList();
        // The images server is switched off before the popup opens, so the profile's picture load
        // fails later.
        app.imagesServerOutOfReach();
        RecyclerView wishes = workflow.findViewById(R.id.wishlist_recycle_view);
        wishes.getChildAt(0).findViewById(R.id.open_info_popup_btn).performClick();
        // The popup is found by its fragment tag, and the test waits until its view exists before
        // tapping inside it.
        Fragment popup = app.await("the profile's info popup", () -> {
            Fragment shown = ((AppCompatActivity) workflow).getSupportFragmentManager().findFragmentByTag("WISHLIST_INFO_POPUP");
            return shown != null && shown.getView() != null ? shown : null;
        });
        // the user closes the popup, which destroys its view before its picture fails
        popup.requireView().findViewById(R.id.close_btn).performClick();
        // The driver runs for 2000 so that the picture failure arrives after the popup's view is
        // gone.
        app.run(2000);
        assertTrue("popup closed", popup.getView() == null);
        // The wish list must still show its rows after the late failure.
        awaitTexts(workflow, "Cloud architect", "Data engineer");
    }

    @Test
    public void j38_deliveryNetworkMapToARegionsPages() {
        Activity map = openSection("anna@corp-one.example", "GDN");
        assertTrue(map instanceof ActivityGDNMap);
        awaitTexts(map, map.getString(R.string.gdn_welcome_string), "Europe", "Asia Pacific");
        // The region pager is searched for inside the pager_regions view, and the test waits until
        // it can be found.
        ViewPager regions = app.await("the region pager", () -> findPager(map.findViewById(R.id.pager_regions)));
        regions.setCurrentItem(1);
        // The choose button shows only after a region is selected. Mapping a hidden button to null
        // keeps the poll going.
        app.await("the choose button", () -> map.findViewById(R.id.btn_choose_location).getVisibility() == View.VISIBLE ? true : null);
        map.findViewById(R.id.btn_choose_location).performClick();
        Activity region = app.follow();
        assertTrue(region instanceof ActivityGDNRegion);
        // the location tab shows that location's own unit page
        awaitTexts(region, "Europe", "MADRID CENTRE", "USEFUL INFO", "Cloud and data hub");
    }

    /** The entry of the content field on the workflow's current step, or null. */
    private static FormEditEntry entry(Activity workflow, String idContentField) {
        // Only the direct children of the fields container are checked. The result is null when
        // the container or the entry is missing, which lets callers poll.
        android.view.ViewGroup fields = workflow.findViewById(R.id.entities_container);
        for (int k = 0; fields != null && k < fields.getChildCount(); k++) {
            View child = fields.getChildAt(k);
            if (child instanceof FormEditEntry && idContentField.equals(((FormEditEntry) child).tagEntry)) return (FormEditEntry) child;
        }
        return null;
    }

    private static ViewPager findPager(View root) {
        // A depth-first search through the views that returns the first ViewPager it meets.
        if (root instanceof ViewPager) return (ViewPager) root;
        if (root instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) root).getChildCount(); k++) {
                ViewPager found = findPager(((android.view.ViewGroup) root).getChildAt(k));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void j31_teamTabsByEngagementWhenTheCompanyGroupsItsTeam() {
        ActivityBaseMenu home = (ActivityBaseMenu) app.signIn("anna@corp-one.example");
        // A company setting with this code and the value "true" is added in memory after sign-in
        // and before the section opens.
        SettingCompany grouping = new SettingCompany();
        grouping.setCode("USETEAMMEMBERTEAMS");
        grouping.setValue("true");
        com.capgemini.edge.capgeminiengagement.api.UserInfo.getInstance().getSettingsCompany().add(grouping);
        SettingCompany section = SettingCompanyCustom.getSectionByCode("MEETYOURTEAM");
        home.openSection("MEETYOURTEAM", SectionOrigin.MENU, section.getValue(), section);
        Activity tabs = app.follow();
        // With that setting, the team section opens the tabbed screen, which groups members by
        // engagement.
        assertTrue(tabs instanceof ActivityMeetYourTeamTabs);
        awaitTexts(tabs, "Cloud migration", "Ben Ortiz");
    }
}
