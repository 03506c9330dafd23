/*
 * Builds a tabbed proposed-solution screen whose tabs are only known after the company file list
 * has loaded in the background. onCreate sets the layout and toolbar, and initViews finds the tab
 * strip and pager before calling loadFileList. loadFileList shows a loading indicator and delivers
 * the list or the error on the main thread to populateTabs. populateTabs always adds an overview
 * tab, adds the benefits, timeline and infographic tabs when their company setting allows, and
 * adds a files tab when files are available. tabTags keeps one analytics tag per tab, in pager
 * order, for tab clicks, and onDestroy disposes the pending load.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.FileCompanyRepository;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsConstants;
import unnamed.FileListFragment;
import unnamed.FragmentTitleAdapter;
import unnamed.Logger;
import unnamed.SolutionBenefitsFragment;
import unnamed.SolutionInfographicFragment;
import unnamed.SolutionOverviewFragment;
import unnamed.SolutionTimelineFragment;

public class ActivityProposedSolution extends ActivityBaseMenu {

    private CustomSmartTabLayoutWithBackground tabLayout;
    private ViewPager viewPager;
    /**
     * Kept so onDestroy can cancel the file-list load if the screen closes before the result
     * arrives.
     */
    private Disposable loadSubscription;
    /**
     * Holds one analytics tag per pager page, added in the same order as the adapter's fragments,
     * so a tab position indexes its tag directly; it stays null until populateTabs succeeds.
     */
    private ArrayList tabTags;

    private void initViews() {
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PROPOSEDSOLUTION.toString()));

        setupBackButton();

        setupMenu();

        setupBackButton();

        tabLayout = (CustomSmartTabLayoutWithBackground) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The tabs are filled in asynchronously, so the pager has no adapter yet when the click
        // listener below is attached.
        loadFileList();

        tabLayout.setOnTabClickListener(position -> onTabClicked(position));
    }

    /**
     * Logs the clicked tab's tag. If the load has not finished or has failed, tabTags is null and
     * nothing is logged; any exception, such as a position with no tag, is caught and logged so a
     * tab click cannot crash the screen.
     */
    private void onTabClicked(int position) {
        try {
            if (tabTags != null) {
                String tag = tabTags.get(position).toString();
                logAnalyticsEvent(AnalyticsConstants.TAB_CLICK,tag);
            }
        } catch (Exception e) {
            Logger.error("Error sending analytics " + e.getMessage());
        }
    }

    /**
     * Receives the result of the two-argument subscribe in loadFileList, where exactly one of
     * fileCompanyList and error is set.
     */
    private void populateTabs(FragmentTitleAdapter adapter, List fileCompanyList, Throwable error) {

        // The indicator is dismissed before the error branch so that it also clears when the load
        // fails.
        dismissLoading();

        if (error != null) {
            handleError(error);
            return;
        }

        // Recreated here so that the tags line up one-to-one with the fragments added below.
        tabTags = new ArrayList();

        String titleOverview = getString(R.string.ps_overview);
        // The overview tab is added unconditionally; its title comes from the company setting when
        // present, otherwise from the string resource.
        SettingCompany overview = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.SOLUTIONOVERVIEWTITLE.toString());
        if (overview != null) {
            titleOverview = overview.getValue();
        }
        adapter.addFragment(new SolutionOverviewFragment(), titleOverview);
        tabTags.add("overview");

        SettingCompany benefitsSection = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.BENEFITS.toString());
        // A missing setting or an intValue1 of 1 hides the tab. Example: intValue1 0 with an empty
        // description gives a tab titled with the ps_benefits string.
        if (benefitsSection != null && benefitsSection.getIntValue1() != 1) {
            String titleBenefits = (benefitsSection.getValueDescription().isEmpty()) ? getString(R.string.ps_benefits) : benefitsSection.getValueDescription();
            adapter.addFragment(new SolutionBenefitsFragment(), titleBenefits);
            tabTags.add("mainbenefits");
        }

        SettingCompany timelineSection = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.TIMELINESOLUTION.toString());
        if (timelineSection != null && timelineSection.getIntValue1() != 1) {
            String titleTimeline = (timelineSection.getValueDescription().isEmpty()) ? getString(R.string.ps_timeline) : timelineSection.getValueDescription();
            adapter.addFragment(new SolutionTimelineFragment(), titleTimeline);
            tabTags.add("timeline");
        }

        //CHECK IF WE HAVE INFOGRAPH - OPTION TO HIDE
        SettingCompany infographicsSection = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.INFOGRAPHICSOLUTION.toString());
        // Same rule as benefits and timeline: an intValue1 of 1 hides the infographic tab, and an
        // empty description falls back to the resource title.
        if (infographicsSection != null && infographicsSection.getIntValue1() != 1) {
            String titleInfographics = (infographicsSection.getValueDescription().isEmpty()) ? getString(R.string.ps_infographic) : infographicsSection.getValueDescription();
            adapter.addFragment(new SolutionInfographicFragment(), titleInfographics);
            tabTags.add("infographics");
        }

        // The files tab appears only when there are files and the user has no separate files
        // section. The list travels to the fragment as a bundle argument, so the cast succeeds
        // only if the list instance implements Serializable.
        if (!fileCompanyList.isEmpty() && !UserInfo.getInstance().doesSectionExist(SettingCompanyCustom.Sections.SECTION_FILES)) {
            Fragment fragment = new FileListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(FileListFragment.defaultFileName, (Serializable) fileCompanyList);
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, getString(R.string.ps_files));
            tabTags.add("files");
        }

        // The adapter is attached only after every tab has been added, and the tab strip is bound
        // afterwards so it reads the final titles.
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    private void loadFileList() {
        // Created here and captured by the callback, which adds the fragments to it once the data
        // arrives.
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getSupportFragmentManager());
        showLoading();
        // Results are switched to the main thread because populateTabs creates fragments and
        // touches views.
        loadSubscription = new FileCompanyRepository()
                .getFileCompanyList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list, error) -> populateTabs(adapter, list, error));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposedsolution);
        setupToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Disposing stops populateTabs from running against a destroyed activity.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Reapplies the section name each time the screen returns to the foreground, not only when
        // it is created.
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PROPOSEDSOLUTION.toString()));

    }
}
