package com.capgemini.edge.capgeminiengagement.activities.content;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import unnamed.AchievementsFragment;
import unnamed.ProgressFragment;
import unnamed.FragmentTitleAdapter;
import unnamed.Logger;
import unnamed.BaseFragment;

/***
 * This activity displays the available performance tracks in a view pager.
 */
public class ActivityHowWeArePerforming extends ActivityBaseMenu implements BaseFragment.LoadingListener {
    private CustomSmartTabLayoutWithBackground tabLayout;
    private ViewPager viewPager;
    /**
     * Number of fragments still loading. The spinner stays up until every started load has
     * finished.
     */
    private int loadingCount = 0;

    /**
     * Adds the progress monitor tab to the setupTabs method
     *
     * @param adapter FragmentTitleAdapter
     */
    private void addProgressTab ( FragmentTitleAdapter adapter ) {
        if ( !SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDEPROGRESSTABINPERFORMANCE.toString()) ) {
            final BaseFragment progressFragment = new ProgressFragment();
            progressFragment.setLoadingListener( this );
            adapter.addFragment( progressFragment, getProgressTabName() );
        }
    }

    /**
     * Returns the name of the achievement tab. By default: achievements. Can be changed by a company setting
     *
     * @return AchievementTabName
     */
    private String getAchievementsTabName () {
        SettingCompany customButtonName = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.PERFORMANCEACHIEVEMENTNAME.toString());
        return customButtonName != null ? customButtonName.getValue() : getString(R.string.hwap_achievements);
    }

    /**
     * Returns the name of the progress monitor tab, depending on the simple performance track setting
     *
     * @return ProgressTabName
     */
    private String getProgressTabName () {
        // In simple mode the progress tab is shown under the key value adds label.
        return isSimplePerformanceTrack() ? getString(R.string.key_value_adds) : getString(R.string.hwap_progress);
    }

    /**
     * Initiate the dynamic title, header, menu, and contact icon, as well as the tabs and viewpager
     */
    private void initViews() {
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_HOWWEAREPERFORMING.toString()));
        setupToolbar();
        setupMenu();
        initContactIcon();

        tabLayout = (CustomSmartTabLayoutWithBackground) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        setupTabs();
    }

    /**
     * Checks whether the simple performance track setting is enabled.
     *
     * @return true if the setting value is "true"
     */
    private boolean isSimplePerformanceTrack () {
        SettingCompany useSimplePerformance = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.USESIMPLEPERFORMANCETRACK.toString());
        // Exact, case-sensitive match on "true". A missing setting means the normal track.
        return (useSimplePerformance != null && useSimplePerformance.getValue().equals("true"));
    }

    /**
     * Function to link the number of tabs to a viewpager and tabs design
     */
    private void setupTabs () {
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getSupportFragmentManager());

        BaseFragment achievementsFragment = new AchievementsFragment();
        achievementsFragment.setLoadingListener(this);

        // In simple mode the progress tab comes first; otherwise achievements come first. Progress
        // may be left out completely by HIDEPROGRESSTABINPERFORMANCE.
        if (isSimplePerformanceTrack()) {
            addProgressTab(adapter);
            adapter.addFragment(achievementsFragment, getAchievementsTabName());
        } else {
            adapter.addFragment(achievementsFragment, getAchievementsTabName());
            addProgressTab(adapter);
        }

        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Start loading data in the fragments
     */
    @Override
    public void onLoadingStarted() {
        loadingCount++;
        Logger.debug("loading started " + loadingCount);
        showLoading();
    }

    /**
     * Setting up of the initial layout and views
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_howweareperforming );
        super.setupToolbar();
        initViews();
    }

    /**
     * Stop loading data in the fragments
     */
    @Override
    public void onLoadingFinished() {
        loadingCount--;
        Logger.debug("loading finished" + loadingCount);
        // The counter is clamped at 0, so an extra finish call cannot make it negative and break
        // later counting.
        if (loadingCount < 1) {
            loadingCount = 0;
            dismissLoading();
        }
    }
}
