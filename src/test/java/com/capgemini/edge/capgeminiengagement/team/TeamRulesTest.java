/*
 * The file holds four independent checks, each with its own AppDriver from setUp. Two of them go
 * through openSection, which signs in, finds the section's company setting by its code, opens the
 * section and follows the screen that starts. One checks the availability request's JSON with no
 * screen at all. One signs in and sends reactions through TeamMemberRepository, turning each
 * RxJava answer into a string to compare. Every wait passes app.await a lambda that returns null
 * while the awaited state is not there yet.
 */
package com.capgemini.edge.capgeminiengagement.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityClients;
import com.capgemini.edge.capgeminiengagement.api.AvailabilityRequestUserData;
import com.capgemini.edge.capgeminiengagement.api.Client;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SendTeamMemberReaction;
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.FilterOption;
import unnamed.FilterOptionGroup;
import unnamed.SectionOrigin;
import unnamed.SettingCompanyFragment;
import unnamed.WishlistFragment;

/** Rules and error paths of the team area's screens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class TeamRulesTest {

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
     * The helper signs in on every call, so each test calls it once.
     */
    private Activity openSection(String code) {
        ActivityBaseMenu home = (ActivityBaseMenu) app.signIn("anna@corp-one.example");
        SettingCompany section = SettingCompanyCustom.getSectionByCode(code);
        home.openSection(code, SectionOrigin.MENU, section.getValue(), section);
        return app.follow();
    }

    @Test
    public void availabilityInfoStepKeepsTheUserThereWithoutTheRequiredProjectName() {
        Activity workflow = openSection("AVAILABILITYWORKFLOW");
        // The click must come after the info step has built its fields; otherwise the right button
        // could act on a step with no entries.
        app.await("the info step's entries", () -> {
            android.view.ViewGroup fields = workflow.findViewById(R.id.entities_container);
            return fields != null && fields.getChildCount() > 0 ? fields : null;
        });
        // No field is filled in, so the required project name is still empty when the step is
        // confirmed.
        workflow.findViewById(R.id.right_button).performClick();
        // The pause gives the click time to cause any fragment change before the assertions check
        // that none happened.
        app.run(500);
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) workflow).getSupportFragmentManager();
        assertTrue(fm.findFragmentById(R.id.fragment_container) instanceof SettingCompanyFragment);
        // The step stays in the container, and no WishlistFragment has been added anywhere in the
        // activity.
        assertTrue(fm.getFragments().stream().noneMatch(f -> f instanceof WishlistFragment));
    }

    @Test
    public void availabilityRequestIsPostedAsOneObjectOfFieldIds() throws Exception {
        // The first map holds single values by field id and the second holds lists of chosen
        // option ids. toJson puts both into one object: "9402" maps to "Bank migration" and "9405"
        // maps to ["9421"].
        AvailabilityRequestUserData data = new AvailabilityRequestUserData(Map.of("9402", "Bank migration"), Map.of("9405", List.of("9421")));
        JSONObject json = new JSONObject(data.toJson());
        assertEquals("Bank migration", json.getString("9402"));
        assertEquals("9421", json.getJSONArray("9405").getString(0));
        // Two keys mean toJson adds nothing beyond the two fields.
        assertEquals(2, json.length());
    }

    @Test
    public void clientFilterKeepsTheClientsOfTheChosenCountry() {
        ActivityClients clients = (ActivityClients) openSection("CLIENTS");
        // The wait for Contoso Bank makes sure the client list is loaded before filterClients runs
        // over it.
        app.await("the clients", () -> { app.frames(clients, 1); return AppDriver.texts(clients).contains("Contoso Bank") ? true : null; });
        FilterOptionGroup country = new FilterOptionGroup(284);
        // The group id and the option id are the ones the filter matches on; the label "France"
        // comes along with the option.
        country.selectedOptions.add(new FilterOption("France", "62"));
        ArrayList<FilterOptionGroup> groups = new ArrayList<>();
        groups.add(country);
        List<String> names = new ArrayList<>();
        // filterClients is called directly with the group list, without going through the filter
        // screen.
        for (Client client : clients.filterClients(groups)) {
            names.add(client.getName());
        }
        assertTrue(names.contains("Fabrikam Cloud"));
        assertTrue(!names.contains("Contoso Bank"));
    }

    @Test
    public void aReactionReachesOnlyAMemberWithAUserOfTheCompany() {
        app.signIn("anna@corp-one.example");
        // Member 202 answers "true", member 203 answers "false", and an unknown id ends in the
        // error branch.
        assertEquals("true", react("202"));
        assertEquals("false", react("203"));
        assertEquals("an unknown member is refused", "error", react("999"));
    }

    /** The result of sending a high five to the member, or "error". */
    private Object react(String idTeamMember) {
        // The reaction carries only the member id and the HIGHFIVE code.
        SendTeamMemberReaction reaction = new SendTeamMemberReaction();
        reaction.setIdTeamMember(idTeamMember);
        reaction.setReactionCode("HIGHFIVE");
        // The callback can run on another thread, so the answer is held in an AtomicReference. It
        // stays null until the callback sets it, which is what the wait below polls.
        AtomicReference<Object> answer = new AtomicReference<>();
        new TeamMemberRepository().sendTeamMemberReaction(reaction)
                .subscribe((result, error) -> answer.set(error != null ? "error" : String.valueOf(result.getResult())));
        return app.await("the reaction's answer", answer::get);
    }
}
