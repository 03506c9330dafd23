/*
 * Builds a tabbed page for a company content section, with one tab per configured setting.
 * onCreate inflates the tab layout, sets up the toolbar and calls loadSectionContent, which reads
 * the section code from the intent, titles the toolbar, finds the tab strip and ViewPager, and
 * then hands off to setupViewPager. setupViewPager fetches the settings stored for the section
 * code and maps each one's intValue1 to a fragment. Each fragment is added to a
 * FragmentListPagerAdapter with the setting's value description as the tab title. The finished
 * adapter is attached to the pager, and then the pager to the tab strip.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.disposables.Disposable;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import java.util.ArrayList;
import java.util.List;

import unnamed.VisitMapFragment;
import unnamed.ExternalFilesFragment;
import unnamed.FileListFragment;
import unnamed.SolutionListFragment;
import unnamed.TabsFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.VisitUsefulInfoFragment;
import unnamed.DataTableFragment;

public class ActivityCompanyContentsTabs extends ActivityBaseMenu {

    private CustomSmartTabLayoutWithBackground tabLayout;
    private ViewPager viewPager;
    /**
     * Set only in loadSectionContent and read by setupViewPager, so setupViewPager must run after
     * it is assigned.
     */
    private String sectionCode;

    private Disposable disposable;

    private void loadSectionContent() {

        final Intent intent = getIntent();
        // Without an intent or extras the method stops before the views are looked up. This leaves
        // the toolbar untitled and the pager without an adapter.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        sectionCode = intent.getExtras().getString("PARAMETER_SECTION");
        String sectionName = SettingCompanyCustom.getSectionNameByCodeAndDescription(SettingCompanyCustom.Sections.SECTION_SETTINGCOMPANYCONTENT.toString(), sectionCode);
        setToolbarTitle(sectionName);
        setupToolbar();
        // setupViewPager dereferences both view fields, so these lookups must stay before that
        // call.
        tabLayout = (CustomSmartTabLayoutWithBackground) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager();
    }

    /**
     * Setup ViewPager and Load Tabs
     * depending on the Code.
     */
    private void setupViewPager() {
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        // Settings are queried by the SETTINGCOMPANYCONTENT data key and the section code.
        ArrayList<SettingCompany> settingsCompanyList = SettingCompanyCustom.getSettingsCompanyListByTypeAndCode(DataKey.SETTINGCOMPANYCONTENT.toString(), sectionCode);

        // With no settings the adapter is never attached, so the pager and tab strip stay empty.
        if (settingsCompanyList.size() <= 0) {
            return;
        }
        // Tabs follow the list's order. A setting whose intValue1 matches none of the branches
        // adds no tab, so the tab count can be lower than the list size; five settings with one
        // unknown type give four tabs.
        for (SettingCompany settingCompany : settingsCompanyList) {

            if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.HTMLCONTENT.getValue()) {
                // Every branch uses the setting's value description as the tab title.
                adapter.addFragment(VisitUsefulInfoFragment.create(settingCompany.getValue(), settingCompany.getIdSettingCompany()), settingCompany.getValueDescription());
            } else if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.TABLE.getValue()) {
                final DataTableFragment dataTableFragment = new DataTableFragment();
                final Bundle args = new Bundle();
                args.putString("PARAMETER_IDSETTINGCOMPANY", settingCompany.getIdSettingCompany());
                dataTableFragment.setArguments(args);
                adapter.addFragment(dataTableFragment, settingCompany.getValueDescription());
            } else if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.COLLATERALS.getValue()) {
                final List<SettingCompany> settingsCompanyCollateralsList = new ArrayList<>();
                // Only children of this setting whose code equals COLLATERAL exactly are
                // collected. An empty result still adds a tab.
                final List<SettingCompany> settingsCompanyListRelated = SettingCompanyCustom.getSettingsCompanyListByParentId(settingCompany.getIdSettingCompany());
                for (SettingCompany setComp : settingsCompanyListRelated) {
                    if (setComp.getCode().equals("COLLATERAL")) {
                        settingsCompanyCollateralsList.add(setComp);
                    }
                }
                ExternalFilesFragment collateralsContainerFrag = ExternalFilesFragment.Companion.newInstance(false, settingsCompanyCollateralsList);
                adapter.addFragment(collateralsContainerFrag, settingCompany.getValueDescription());
            } else if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.MAP.getValue()) {
                adapter.addFragment(new VisitMapFragment(), settingCompany.getValueDescription());
            } else if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.SUBTABS.getValue()) {
                // Sub-tab settings open a nested tab fragment built from the setting id, a type
                // the single-content page does not handle.
                adapter.addFragment(TabsFragment.Companion.newInstance(settingCompany.getIdSettingCompany()), settingCompany.getValueDescription());
            } else if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.FILES.getValue()) {
                adapter.addFragment(FileListFragment.newInstance(settingCompany.getIdSettingCompany()), settingCompany.getValueDescription());
            } else if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.SOLUTIONS.getValue()) {
                adapter.addFragment(SolutionListFragment.newInstanceForCompany(settingCompany.getIdSettingCompany()), settingCompany.getValueDescription());
            }
        }
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every tab fragment stays alive while
        // swiping. With 4 tabs the limit is 4, which covers the 3 neighbours any page can have.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // The tab strip is bound only after the adapter is set, so it sees the completed page
        // list.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This layout supplies R.id.tabs and R.id.viewpager, so it must be set before
        // loadSectionContent looks them up.
        setContentView(R.layout.activity_company_contents_tabs);
        super.setupToolbar();
        loadSectionContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
