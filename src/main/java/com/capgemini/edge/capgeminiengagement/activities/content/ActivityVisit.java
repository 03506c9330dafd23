/*
 * Builds a tabbed visit screen made of a ViewPager and a tab strip. onCreate reads the quick
 * contacts setting, then initViews sets the title, toolbar and views and calls loadContacts.
 * loadContacts either fetches key contacts for a setting id or yields an empty list at once, and
 * both paths end in onContactsLoaded. That method builds the tabs in a fixed order (agenda,
 * delivery center, location, map, useful info, contacts), each gated by an intent extra, a company
 * setting or the contact count. It then attaches the adapter to the pager and tab strip and hides
 * the loading indicator.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository;
import com.capgemini.edge.capgeminiengagement.fragments.visit.FragmentAgenda;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AnalyticsConstants;
import unnamed.DeliveryCenterFragment;
import unnamed.FragmentTitleAdapter;
import unnamed.ItemViewType;
import unnamed.VisitLocationFragment;
import unnamed.VisitMapFragment;
import unnamed.TeamMemberListFragment;
import unnamed.UsefulInfoFragment;

public class ActivityVisit extends ActivityBaseMenu {

    private ViewPager viewPager;

    private CustomSmartTabLayoutWithBackground tabLayout;
    /**
     * Holds the contact load subscription. It is created in the constructor and disposed in
     * onDestroy.
     */
    private CompositeDisposable disposables;

    public ActivityVisit() {
        disposables = new CompositeDisposable();
    }

    private void initViews() {
        Intent i = getIntent();

        // A "TITLE" extra overrides the company's configured name for the visit section.
        if (i.hasExtra("TITLE"))
            setToolbarTitle(i.getStringExtra("TITLE"));
        else
            setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_VISIT.toString()));

        setupToolbar();
        setupBackButton();
        setupTabHeader();

        // The views must be found before loadContacts: on the empty-list path, Single.just emits
        // during subscribe, so onContactsLoaded runs within this call and uses viewPager and
        // tabLayout.
        tabLayout = (CustomSmartTabLayoutWithBackground) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        loadContacts();
    }

    /**
     * The tab strip continues the toolbar, so the toolbar casts no shadow over it.
     */
    private void setupTabHeader() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }
    }

    /**
     * The position indexes the adapter's title list, so the title of the clicked tab is what gets
     * recorded.
     */
    private void onTabClicked(FragmentTitleAdapter fragmentTitleAdapter, int position) {
        storeSessionValue(AnalyticsConstants.VISIT_TAB, fragmentTitleAdapter.getTitles().get(position));
    }

    /**
     * The error is not read. On failure contacts is null, so the contacts tab is left out while
     * the other tabs still appear.
     */
    private void onContactsLoaded(Intent intent, List<TeamMemberCustom> contacts, Throwable t) {
        FragmentTitleAdapter fragmentTitleAdapter = new FragmentTitleAdapter(getSupportFragmentManager());

        // The agenda is hidden only when HIDE_AGENDA is present and true, and a missing extra
        // shows it.
        if(!intent.hasExtra("HIDE_AGENDA") || !intent.getBooleanExtra("HIDE_AGENDA", false))
            fragmentTitleAdapter.addFragment(new FragmentAgenda(), getString(R.string.visit_agenda));

        addDeliveryCenterTab(fragmentTitleAdapter);
        addLocationTab(fragmentTitleAdapter);
        addMapTab(fragmentTitleAdapter);
        addUsefulInfoTab(fragmentTitleAdapter);

        // The contacts tab is added last, and only for a non-empty list.
        if (contacts != null && contacts.size() > 0) {
            fragmentTitleAdapter.addFragment(TeamMemberListFragment.newInstanceWithEngagement(contacts, ItemViewType.NoBookmark, null), getString(R.string.visit_deliverycentercontacts));
            fragmentTitleAdapter.notifyDataSetChanged();
        }

        viewPager.setAdapter(fragmentTitleAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(position -> onTabClicked(fragmentTitleAdapter, position));
        // Paired with showLoading in loadContacts, and reached on both success and error.
        dismissLoading();
    }

    private void loadContacts() {
        showLoading();

        Intent intent = getIntent();
        String idContact = intent.getStringExtra("CONTACTS_ID_SETTING");

        // Left raw so both branches fit, and the BiConsumer cast at subscribe restores the element
        // types for the callback.
        Single single;

        // A remote fetch happens only for a non-empty id with SHOWKEYCONTACTSINDELIVERYCENTER
        // turned on. For example, an empty id gives an empty list and no contacts tab.
        if (idContact == null || idContact.isEmpty() || !SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHOWKEYCONTACTSINDELIVERYCENTER.toString())) {
            single = Single.just(new ArrayList<>());
        } else {
            TeamMemberRepository teamMemberRepository = new TeamMemberRepository();
            // Results move to the main thread because onContactsLoaded touches views.
            single = teamMemberRepository.getTeamMemberListWithSetting(idContact).observeOn(AndroidSchedulers.mainThread());
        }

        disposables.add(single.subscribe((BiConsumer<List<TeamMemberCustom>, Throwable>) (teamMembers, throwable)
                -> onContactsLoaded(intent, teamMembers, throwable)));
    }

    /**
     * Each add-tab method adds its tab unless its hide setting is exactly "true", so a missing
     * setting or any other value shows the tab.
     */
    private void addDeliveryCenterTab(FragmentTitleAdapter fragmentTitleAdapter) {
        SettingCompany settingCompany = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.VISITHIDEDELIVERYCENTER.toString());
        if(settingCompany == null || !settingCompany.getValue().equals("true")) {
            DeliveryCenterFragment deliveryCenterFragment = new DeliveryCenterFragment();
            fragmentTitleAdapter.addFragment(deliveryCenterFragment, getString(R.string.visit_deliverycenter));
        }
    }

    /**
     * Called after addLocationTab, so the map tab comes after the location tab.
     */
    private void addMapTab(FragmentTitleAdapter fragmentTitleAdapter) {
        SettingCompany settingCompany = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.VISITHIDEGETTINGAROUND.toString());
        if(settingCompany == null || !settingCompany.getValue().equals("true")) {
            VisitMapFragment mapFragment = new VisitMapFragment();
            fragmentTitleAdapter.addFragment(mapFragment, getString(R.string.visit_map));
        }
    }

    private void addLocationTab(FragmentTitleAdapter fragmentTitleAdapter) {
        SettingCompany settingCompany = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.VISITHIDEABOUTLOCATION.toString());
        if(settingCompany == null || !settingCompany.getValue().equals("true")) {
            VisitLocationFragment locationFragment = new VisitLocationFragment();
            fragmentTitleAdapter.addFragment(locationFragment, getString(R.string.visit_location));
        }
    }

    private void addUsefulInfoTab(FragmentTitleAdapter fragmentTitleAdapter) {
        SettingCompany settingCompany = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.VISITHIDEUSEFULINFO.toString());
        if(settingCompany == null || !settingCompany.getValue().equals("true")) {
            UsefulInfoFragment usefulInfoFragment = new UsefulInfoFragment();
            fragmentTitleAdapter.addFragment(usefulInfoFragment, getString(R.string.visit_usefulinfo));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingCompany sc = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.USEQUICKCONTACTS.toString());

        // Unlike the hide settings, this value is compared after lowercasing, so "TRUE" also
        // counts. Both inherited flags are set before the layout and menu are set up.
        if (sc != null && sc.getValue().toLowerCase(Locale.ROOT).equals("true")) {
            useQuickContacts = true;
            showQuickContacts = true;
        }

        setContentView(R.layout.activity_visit);
        super.setupMenu();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guards the dispose call against a null field.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
