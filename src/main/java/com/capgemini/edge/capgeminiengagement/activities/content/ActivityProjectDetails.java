/*
 * Shows one project, taken from the intent under "PROJECT_ARG", as a page of text sections and
 * team member lists. onCreate binds the views and calls loadProjectContacts, which either fetches
 * the project's contact team member first or goes straight to bindProjectDetails; every path ends
 * in bindProjectDetails. Optional sections are made visible only when their text is non-empty. The
 * description view can ask for storage permission, and onRequestPermissionsResult opens its file
 * once permission is granted or shows an error message otherwise.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Project;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMember;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ProjectFilter;
import unnamed.SpacingDecoration;
import unnamed.TeamMemberAdapter;
import unnamed.UiUtils;

public class ActivityProjectDetails extends ActivityBaseMenu {

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.description)
    HTMLContentView description;

    @BindView(R.id.domain)
    TextView domain;

    @BindView(R.id.milestones_title)
    TextView milestonesTitle;

    @BindView(R.id.milestones)
    TextView milestones;

    @BindView(R.id.clientBusinessUnit_title)
    TextView clientBusinessUnitTitle;

    @BindView(R.id.clientBusinessUnit)
    TextView clientBusinessUnit;

    @BindView(R.id.capgeminiContact_title)
    TextView capgeminiContactTitle;

    @BindView(R.id.clientContact_title)
    TextView clientContactTitle;

    @BindView(R.id.capgeminiContact)
    TextView capgeminiContact;

    @BindView(R.id.clientContact)
    TextView clientContact;

    @BindView(R.id.benefits_title)
    TextView benefitsTitle;

    @BindView(R.id.benefits)
    TextView benefits;

    @BindView(R.id.projectTeamMembers_title)
    TextView projectTeamMembersTitle;

    @BindView(R.id.projectTeamMembers)
    RecyclerView projectTeamMembers;

    @BindView(R.id.projectContactTeamMembers)
    RecyclerView projectContactTeamMembers;
    static final String newline = System.getProperty("line.separator");


    /**
     * Set once in onCreate from the intent and read by every binding method.
     */
    private Project project;

    /**
     * Holds the contact lookup so onDestroy can cancel it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * HTMLContentView.marker doubles as the request code; onRequestPermissionsResult ignores any
     * other code.
     */
    private void requestStoragePermission() {
        this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, HTMLContentView.marker);
    }

    /**
     * Callback for both outcomes of the lookup. On error, teamMembers is null, so the contact list
     * is skipped but the details are still bound. When several members come back, only the first
     * is shown, in a one-item list.
     */
    private void onTeamMembersLoaded(List<TeamMemberCustom> teamMembers, Throwable throwable) {
        dismissLoading();

        if (teamMembers != null && teamMembers.size() > 0) {
            TeamMemberCustom cgcontact = teamMembers.get(0);

            projectContactTeamMembers.setVisibility(View.VISIBLE);
            capgeminiContactTitle.setVisibility(View.VISIBLE);

            projectContactTeamMembers.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            projectContactTeamMembers.setLayoutManager(layoutManager);
            projectContactTeamMembers.addItemDecoration(new SpacingDecoration());

            List<TeamMemberCustom> cgcontactList = new ArrayList();
            cgcontactList.add(cgcontact);
            TeamMemberAdapter projectContactTeamMembersAdapter = new TeamMemberAdapter(this, cgcontactList, 1);
            projectContactTeamMembers.setAdapter(projectContactTeamMembersAdapter);

        }
        // Runs on every outcome, so the page is filled even when there is no contact.
        bindProjectDetails();
    }

    /**
     * Reached from every path of loadProjectContacts, and it dismisses the loading indicator shown
     * there. Each optional section tests length() > 0, so its getter must not return null. An
     * empty string leaves the section at the visibility set in the layout.
     */
    private void bindProjectDetails() {
        dismissLoading();
        UiUtils uiUtils = new UiUtils(this);

        uiUtils.applyMediumFont(name);
        uiUtils.applyMediumFont(benefitsTitle);
        uiUtils.applyMediumFont(milestonesTitle);
        uiUtils.applyMediumFont(capgeminiContactTitle);
        uiUtils.applyMediumFont(clientBusinessUnitTitle);
        uiUtils.applyMediumFont(clientContactTitle);
        uiUtils.applyMediumFont(projectTeamMembersTitle);
        uiUtils.applyLightFont(benefits);
        uiUtils.applyLightFont(milestones);
        uiUtils.applyLightFont(clientBusinessUnit);
        uiUtils.applyLightFont(description);
        uiUtils.applyLightFont(domain);
        uiUtils.applyLightFont(capgeminiContact);
        uiUtils.applyLightFont(clientContact);

        name.setText(project.getName());
        setToolbarTitle(project.getName());
        description.setContentText(project.getDescription());
        domain.setText(ProjectFilter.getCompanyName(project));
        // An event from the description triggers the permission request; the answer comes back in
        // onRequestPermissionsResult.
        description.setOnEventListener(this::requestStoragePermission);
        domain.setText(ProjectFilter.getCompanyName(project));

        if (project.getClientBusinessUnit().length() > 0) {
            clientBusinessUnit.setVisibility(View.VISIBLE);
            clientBusinessUnitTitle.setVisibility(View.VISIBLE);
            clientBusinessUnit.setText(project.getClientBusinessUnit());
        }

        if (project.getMainBenefits().length() > 0) {
            benefits.setVisibility(View.VISIBLE);
            benefitsTitle.setVisibility(View.VISIBLE);
            benefits.setText(project.getMainBenefits());
        }

        if (project.getMilestones().length() > 0) {
            milestones.setVisibility(View.VISIBLE);
            milestonesTitle.setVisibility(View.VISIBLE);
            milestones.setText(project.getMilestones());
        }

        if (project.getClientContact().length() > 0) {
            clientContact.setVisibility(View.VISIBLE);
            clientContactTitle.setVisibility(View.VISIBLE);
            clientContact.setText(project.getClientContact());

            // A non-empty CLIENTCONTACTNAME company setting replaces the client contact heading;
            // otherwise the layout's heading stays.
            SettingCompany clientContactCompanySetting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.CLIENTCONTACTNAME.toString());
            if (clientContactCompanySetting != null && clientContactCompanySetting.getValue().length() > 0) {
                clientContactTitle.setText(clientContactCompanySetting.getValue());
            }
        }

        if (project.getCapgeminiContact().length() > 0) {
            capgeminiContact.setVisibility(View.VISIBLE);
            capgeminiContactTitle.setVisibility(View.VISIBLE);
            capgeminiContact.setText(project.getCapgeminiContact());

        }

        // Each project member is converted with TeamMemberCustom.fromTeamMember, because the
        // adapter takes a list of TeamMemberCustom.
        if (project.getTeamMembers() != null && project.getTeamMembers().size() > 0) {
            projectTeamMembers.setVisibility(View.VISIBLE);
            projectTeamMembersTitle.setVisibility(View.VISIBLE);

            projectTeamMembers.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            projectTeamMembers.setLayoutManager(layoutManager);
            projectTeamMembers.addItemDecoration(new SpacingDecoration());

            List<TeamMemberCustom> teamMemberCustomList = new ArrayList();
            for (TeamMember teamMember : project.getTeamMembers()) {
                teamMemberCustomList.add(TeamMemberCustom.fromTeamMember(teamMember));
            }
            TeamMemberAdapter projectTeamMembersAdapter = new TeamMemberAdapter(this, teamMemberCustomList, 1);
            projectTeamMembers.setAdapter(projectTeamMembersAdapter);

        }
    }

    /**
     * Shows the loading indicator, then takes one of three paths. If PROJECTCGCONTACTASMEMBER is
     * true and idTeamMember is non-empty, it fetches that one member and continues in
     * onTeamMembersLoaded; in both other cases it binds the details at once.
     */
    private void loadProjectContacts() {
        showLoading();
        if (SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.PROJECTCGCONTACTASMEMBER.toString())) {
            if (project.getIdTeamMember() != null && !project.getIdTeamMember().equals("")) {
                // The single id is wrapped in a one-element list for the list lookup. Results are
                // delivered on the main thread, so the callback can touch views.
                disposables.add(new TeamMemberRepository().getTeamMembersListByIdTeamMembers(Arrays.asList(project.getIdTeamMember())).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTeamMembersLoaded));
            } else {
                bindProjectDetails();
            }
        } else {
            bindProjectDetails();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        ButterKnife.bind(this);
        // Read after ButterKnife.bind and before loadProjectContacts, which depends on it.
        project = (Project) getIntent().getSerializableExtra("PROJECT_ARG");

        setupMenu();
        setupToolbar();
        loadProjectContacts();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (disposables != null) {
            // Unlike clear, dispose also disposes anything added to the container afterwards.
            disposables.dispose();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != HTMLContentView.marker) {
            return;
        }

        // An empty grantResults array, which occurs when the request is interrupted, counts as a
        // denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            description.openFile();
        } else {
            UiUtils uiUtils = new UiUtils(this);
            uiUtils.showMessage(this.getResources().getString(R.string.Error_PermissionsOpen));
        }
    }
}
