/*
 * Builds a tabbed screen of projects, hiring requests, initiatives and recently started team
 * members for the section setting passed in the intent under "SECTION_SETTING". onCreate reads
 * that setting and calls setUp, which styles the toolbar and tab strip and then calls loadData.
 * loadData fetches the four lists in parallel, zips them into one ProjectAndInitiativesData and
 * hands it to bindTabs on the main thread. bindTabs turns each child setting of the section into
 * at most one fragment tab. Search text typed later is pushed from onQueryTextChange into the
 * attached fragments, and into the team member view model that bindTabs creates only with the
 * recently started tab.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.HiringRequest;
import com.capgemini.edge.capgeminiengagement.api.Initiative;
import com.capgemini.edge.capgeminiengagement.api.Project;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberSetting;
import com.capgemini.edge.capgeminiengagement.api.repository.HiringRequestRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.InitiativeRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.ProjectRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.HiringRequestsFragment;
import unnamed.InitiativesFragment;
import unnamed.ProjectsTabsFragment;
import unnamed.SearchableFragment;
import unnamed.FragmentTitleAdapter;
import unnamed.TeamMemberListFragment;
import unnamed.TeamMemberListViewModel;

public class ActivityProjectAndInitiatives extends ActivityBaseMenu {
    private ViewPager viewPager;
    /**
     * Stays null unless bindTabs built a recently started tab, which is why onQueryTextChange
     * tests it before forwarding search text.
     */
    private TeamMemberListViewModel teamMemberListViewModel;
    /**
     * Section setting from the intent; bindTabs uses its id as the parent id when it looks up
     * which tabs to build.
     */
    private SettingCompany settingCompany;
    /**
     * Holds the zipped load subscription so onDestroy can cancel a load that is still in flight.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Called once from onCreate, after the layout exists and settingCompany is set; loadData is
     * the only asynchronous step, and its result arrives later in bindTabs.
     */
    private void setUp() {

        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PROJECTANDINITIATIVES.toString()));
        setupToolbar();
        setUpSearchView();
        setUpTabLayout();

        loadData();
    }

    /** The tab strip takes the company's primary colour. */
    private void setUpTabLayout() {
        findViewById(R.id.tabs).setBackground(UserInfo.getInstance().getPrimaryColor());
    }

    /**
     * Immutable holder that carries the four fetched lists from Observable.zip to bindTabs as one
     * value.
     */
    private static class ProjectAndInitiativesData {
        private final List<Project> projects;
        private final List<HiringRequest> hiringRequests;
        private final List<TeamMemberCustom> teamMembers;
        private final List<Initiative> initiatives;


        /**
         * The parameter order (projects, hiring requests, initiatives, team members) must match
         * the order of the sources in loadData's zip call, because this constructor reference is
         * the zip function.
         */
        ProjectAndInitiativesData(List<Project> projects, List<HiringRequest> hiringRequests, List<Initiative> initiatives, List<TeamMemberCustom> teamMembers) {
            this.projects = projects;
            this.hiringRequests = hiringRequests;
            this.teamMembers = teamMembers;
            this.initiatives = initiatives;
        }
    }


    /**
     * Converts the repository result to an Observable so it can join the zip. The filter runs
     * before observeOn, on whatever thread the repository emits on, and only its output is moved
     * to the main thread.
     */
    private Observable<List<TeamMemberCustom>> fetchTeamMembers() {
        return (new TeamMemberRepository()).getTeamMemberList()
                .map(teamMembers -> filterRecentlyStarted(teamMembers)).observeOn(AndroidSchedulers.mainThread()).toObservable();
    }

    /**
     * Keeps the members whose related content has a setting with code RECENTLYSTARTED and value
     * "1". Members with no related content or no settings list are skipped, and an empty input
     * gives an empty list. For example, a member whose setting has that code but value "0" is left
     * out.
     */
    private static List<TeamMemberCustom> filterRecentlyStarted(List<TeamMemberCustom> teamMembers) {
        List<TeamMemberCustom> recentlyStartedTeamMembers = new ArrayList<>();
        Iterator iterator = teamMembers.iterator();

        while (iterator.hasNext()) {
            TeamMemberCustom teamMember = (TeamMemberCustom) iterator.next();

            if (teamMember.getTeamMemberRelatedContent() != null
                    && teamMember.getTeamMemberRelatedContent().getTeamMemberSettings() != null) {

                for (TeamMemberSetting setting : teamMember.getTeamMemberRelatedContent().getTeamMemberSettings()) { //queries the teammember settings and checks if their associated setting code == "RECENTLYSTARTED" and if its value == "1"
                    if (setting.getSetting() != null && setting.getSetting().getCode().equals("RECENTLYSTARTED") && setting.getValue().equals("1")) {
                        recentlyStartedTeamMembers.add(teamMember);
                    }
                }
            }
        }

        return recentlyStartedTeamMembers;
    }

    /**
     * Runs on the main thread with the zipped lists. It hides the loading indicator, then walks
     * the section's child settings in the order they are returned and adds one tab, titled with
     * the setting's value, for each setting that yields a fragment.
     */
    private void bindTabs(ProjectAndInitiativesData projectAndInitiativesData) {
        dismissLoading();

        CustomSmartTabLayoutWithBackground tabLayout = (CustomSmartTabLayoutWithBackground) this.findViewById(R.id.tabs);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        FragmentTitleAdapter pagerAdapter = new FragmentTitleAdapter(this.getSupportFragmentManager());

        List<SettingCompany> settingCompanies = SettingCompanyCustom.getSettingsCompanyListByParentId(settingCompany.getIdSettingCompany());
        // The INITIATIVES child, if present, lets the PROJECTS case fold initiatives into the
        // projects tab.
        SettingCompany project_detail = SettingCompanyCustom.getSettingsCompanyByParentIdAndCode(settingCompany.getIdSettingCompany(), "INITIATIVES");

        Fragment fragment;
        for (SettingCompany company : settingCompanies) {
            fragment = null;

            // Codes not listed here leave fragment null, so that setting gets no tab.
            switch (company.getCode()) {
                case "HIRINGREQUESTS":
                    fragment = HiringRequestsFragment.newInstance(company, projectAndInitiativesData.hiringRequests);
                    break;
                case "INITIATIVES":
                    // When SHOWINITIATIVESINPROJECTSTAB is true, this tab is dropped and the
                    // initiatives are handled by the PROJECTS case.
                    if (!SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.SHOWINITIATIVESINPROJECTSTAB.toString())) {
                        fragment = InitiativesFragment.newInstance(company, projectAndInitiativesData.initiatives);
                    }
                    break;
                case "RECENTLYSTARTED":
                    // The tab and the view model exist only when at least one member passed
                    // filterRecentlyStarted. With an empty list, teamMemberListViewModel stays
                    // null.
                    if (projectAndInitiativesData.teamMembers != null && projectAndInitiativesData.teamMembers.size() > 0) {
                        // The view model is scoped to this activity and seeded here so that
                        // onQueryTextChange can later search the same members through it.
                        teamMemberListViewModel = ViewModelProviders.of(this).get(TeamMemberListViewModel.class);
                        teamMemberListViewModel.setTeamMembers(projectAndInitiativesData.teamMembers);

                        fragment = TeamMemberListFragment.newInstance(projectAndInitiativesData.teamMembers);
                        break;
                    }
                    break;
                case "PROJECTS":
                    // With the flag true and an INITIATIVES child found, the projects tab also
                    // carries the initiatives and that child setting. With the flag true but no
                    // such child, the plain projects tab is built.
                    if (SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.SHOWINITIATIVESINPROJECTSTAB.toString()) && project_detail != null) {
                        fragment = ProjectsTabsFragment.newInstanceWithInitiatives(company, projectAndInitiativesData.projects, projectAndInitiativesData.initiatives, project_detail);
                    } else {
                        fragment = ProjectsTabsFragment.newInstance(company, projectAndInitiativesData.projects);
                    }
                    break;
            }

            if (fragment != null) {
                pagerAdapter.addFragment(fragment, company.getValue());
            }
        }


        // Called after all fragments are added, so the pager and the tab strip are built from the
        // finished adapter.
        this.viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

    }

    /**
     * Error path for the zip: a failure in any of the four fetches lands here, so no tabs are
     * built, and the loading indicator shown by loadData is hidden.
     */
    private void onLoadError(Throwable throwable) {
        handleError(throwable);

        dismissLoading();
    }

    private void loadData() {
        showLoading();

        // zip emits only after each source has delivered an item; if any source errors,
        // onLoadError runs instead of bindTabs.
        disposables.add(
                Observable.zip(
                        (new ProjectRepository()).getProjectList().toObservable(),
                        (new HiringRequestRepository()).getHiringRequestList().toObservable(),
                        (new InitiativeRepository()).getInitiativeList().toObservable(),
                        this.fetchTeamMembers(),
                        ActivityProjectAndInitiatives.ProjectAndInitiativesData::new).observeOn(AndroidSchedulers.mainThread()).subscribe(this::bindTabs, this::onLoadError));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.showSearchBar = SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.SHOWSEARCHBAR.toString()));

        setContentView(R.layout.activity_project_and_initiatives);

        // This must be read before setUp, because setUp starts the load whose callback reads its
        // id.
        settingCompany = (SettingCompany) getIntent().getSerializableExtra("SECTION_SETTING");

        super.setupMenu();

        setUp();


    }

    public void onDestroy() {
        super.onDestroy();

        this.disposables.clear();
    }

    /**
     * Passes the text to the base class, then to each fragment currently in the fragment manager
     * according to its type, and then to the view model if the recently started tab exists. The
     * outer loop runs once and always returns true.
     */
    public boolean onQueryTextChange(String newText) {
        super.onQueryTextChange(newText);

        Iterator iterator = this.getSupportFragmentManager().getFragments().iterator();

        while (true) {
            while (iterator.hasNext()) {
                Fragment fragment = (Fragment) iterator.next();

                if (fragment instanceof SearchableFragment) {
                    SearchableFragment ap = (SearchableFragment) fragment;
                    ap.search(newText);
                }

                if (fragment instanceof ProjectsTabsFragment) {
                    ProjectsTabsFragment ctae = (ProjectsTabsFragment) fragment;
                    ctae.setQuery(newText);
                } else if (fragment instanceof HiringRequestsFragment) {
                    HiringRequestsFragment hr = (HiringRequestsFragment) fragment;
                    hr.search(newText);
                } else if (fragment instanceof InitiativesFragment) {
                    InitiativesFragment init = (InitiativesFragment) fragment;
                    init.search(newText);
                }
            }

            if (this.teamMemberListViewModel != null) {
                this.teamMemberListViewModel.searchTeamMembers(newText);
            }

            return true;
        }
    }


    public boolean onQueryTextSubmit(String query) {
        return super.onQueryTextSubmit(query);
    }
}
