/*
 * Shows one initiative passed in the intent. onCreate binds the views, then loadTeamMembers either
 * fills the text sections straight away or first fetches the initiative's team member on a
 * background thread. With the company setting on and a team member id present, the fetched member
 * appears as a one-item list under the contact title, after the text sections are filled. A
 * loading indicator is shown before the branch and dismissed on both paths, and the pending
 * request is kept in a CompositeDisposable that onDestroy disposes.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Initiative;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository;

import java.util.Arrays;

import unnamed.TeamMemberAdapter;
import unnamed.UiUtils;
import unnamed.SpacingDecoration;

/***
 * This activity displays the detail of a single innovation activity
 */
public class ActivityInitiativeDetails extends ActivityBaseMenu {
    /**
     * Read from the intent extra in onCreate; bindInitiativeDetails dereferences it, so the extra
     * must be present.
     */
    private Initiative initiative;

    /**
     * Views below are assigned by ButterKnife.bind in onCreate and are only usable after that
     * call.
     */
    @BindView( R.id.name )
    TextView name;
    @BindView( R.id.benefits_title )
    TextView benefitsTitle;
    @BindView( R.id.benefits )
    TextView benefits;
    @BindView( R.id.clientBusinessUnit_title )
    TextView clientBusinessUnitTitle;
    @BindView( R.id.clientBusinessUnit )
    TextView clientBusinessUnit;
    @BindView( R.id.milestones_title )
    TextView milestonesTitle;
    @BindView( R.id.milestones )
    TextView milestones;
    @BindView( R.id.capgeminiContact )
    TextView capgeminiContact;
    @BindView( R.id.clientContact )
    TextView clientContact;
    @BindView( R.id.clientContact_title )
    TextView clientContactTitle;
    @BindView( R.id.capgeminiContact_title )
    TextView capgeminiContactTitle;
    @BindView( R.id.initiativeTeamMembers )
    RecyclerView initiativeTeamMembers;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Runs on the main thread with either a list or an error; on an error the list is null, so
     * only the text sections are bound and the member list stays as the layout has it.
     */
    private void onTeamMembersLoaded(java.util.List<TeamMemberCustom> teamMembers, Throwable error) {
        dismissLoading();
        bindInitiativeDetails();
        if (teamMembers != null) {
            if (teamMembers.size() > 0) {
                // Only the first returned member is shown, wrapped in a new one-item list.
                TeamMemberCustom capgeminiContact = teamMembers.get(0);
                initiativeTeamMembers.setVisibility(View.VISIBLE);
                capgeminiContactTitle.setVisibility(View.VISIBLE);
                initiativeTeamMembers.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(ActivityInitiativeDetails.this);
                initiativeTeamMembers.setLayoutManager(llm);
                initiativeTeamMembers.addItemDecoration(new SpacingDecoration());
                java.util.ArrayList<TeamMemberCustom> teamMemberList = new java.util.ArrayList<>();
                teamMemberList.add(capgeminiContact);
                TeamMemberAdapter teamMemberAdapter = new TeamMemberAdapter(ActivityInitiativeDetails.this, teamMemberList, 1);
                initiativeTeamMembers.setAdapter(teamMemberAdapter);

            }
        }


    }

    private void bindInitiativeDetails(){
        // Loading is dismissed here as well because the branch in loadTeamMembers without a
        // request reaches this method directly.
        dismissLoading();

        UiUtils buttonStyler = new UiUtils(this);
        buttonStyler.applyMediumFont(name);
        buttonStyler.applyMediumFont(benefitsTitle);
        buttonStyler.applyMediumFont(clientBusinessUnitTitle);
        buttonStyler.applyMediumFont(milestonesTitle);
        buttonStyler.applyMediumFont(capgeminiContactTitle);
        buttonStyler.applyMediumFont(clientContactTitle);
        buttonStyler.applyLightFont(benefits);
        buttonStyler.applyLightFont(clientBusinessUnit);
        buttonStyler.applyLightFont(milestones);
        buttonStyler.applyLightFont(capgeminiContact);
        buttonStyler.applyLightFont(clientContact);


        name.setText(initiative.getName());
        setToolbarTitle(initiative.getName());


        // Each section is only made visible here; a null or empty value leaves its views with the
        // visibility set in the layout.
        if (initiative.getClientBusinessUnit() != null && initiative.getClientBusinessUnit().length() > 0) {
            clientBusinessUnit.setVisibility(View.VISIBLE);
            clientBusinessUnitTitle.setVisibility(View.VISIBLE);
            clientBusinessUnit.setText(initiative.getClientBusinessUnit());
        }

        if (initiative.getMainBenefits() != null && initiative.getMainBenefits().length() > 0) {
            benefits.setVisibility(View.VISIBLE);
            benefitsTitle.setVisibility(View.VISIBLE);
            benefits.setText(initiative.getMainBenefits());
        }

        if (initiative.getMilestones() != null && initiative.getMilestones().length() > 0) {
            milestones.setVisibility(View.VISIBLE);
            milestonesTitle.setVisibility(View.VISIBLE);
            milestones.setText(initiative.getMilestones());
        }

        if (initiative.getClientContact() != null && initiative.getClientContact().length() > 0) {
            clientContact.setVisibility(View.VISIBLE);
            clientContactTitle.setVisibility(View.VISIBLE);
            clientContact.setText(initiative.getClientContact());
            SettingCompany clientContactNameLabelSetting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.CLIENTCONTACTNAME.toString());
            // A non-empty CLIENTCONTACTNAME setting replaces the client contact label.
            if(clientContactNameLabelSetting != null && clientContactNameLabelSetting.getValue().length() > 0){
                clientContactTitle.setText(clientContactNameLabelSetting.getValue());
            }
        }

        if (initiative.getCapgeminiContact() != null && initiative.getCapgeminiContact().length() > 0) {
            capgeminiContact.setVisibility(View.VISIBLE);
            capgeminiContactTitle.setVisibility(View.VISIBLE);
            capgeminiContact.setText(initiative.getCapgeminiContact());
        }
    }

    private void loadTeamMembers(){
        showLoading();

        // The request is made only when the setting is true and the initiative has a non-empty
        // team member id, which is sent as a one-element list.
        if(SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.INITIATIVECGCONTACTASMEMBER.toString()) &&
                initiative.getIdTeamMember() != null &&!initiative.getIdTeamMember().equals("")) {
            disposables.add(new TeamMemberRepository()
                    .getTeamMembersListByIdTeamMembers(Arrays.asList(initiative.getIdTeamMember()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTeamMembersLoaded));
        }else{
            // Without a request the details are bound at once, and that call also dismisses the
            // loading shown above.
            bindInitiativeDetails();
        }
    }
    /**
     * Init activity item with extras object from Intent.
     *
     * @param savedInstanceState State of the activity
     */
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        this.setContentView( R.layout.activity_initiative_details );

        // Grab extras of type item
        initiative = (Initiative) getIntent().getSerializableExtra( "INITIATIVE_ARG" );

        // Bind ButterKnife
        ButterKnife.bind( this );

        //Init default activity stuff
        setupToolbar();

        // Runs last, because both of its paths write to the bound views and the toolbar.
        loadTeamMembers();
    }

    /**
     * Disposes the pending requests.
     */
    @Override
    protected void onDestroy () {
        super.onDestroy();

        if (disposables == null) {
            return;
        }

        // Disposing cancels a pending team member request, so its callback does not run after the
        // activity is destroyed.
        disposables.dispose();
    }
}
