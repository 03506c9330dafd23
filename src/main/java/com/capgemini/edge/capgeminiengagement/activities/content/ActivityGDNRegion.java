/*
 * Shows one region's content as swipeable tabs. onCreate reads the Region passed under "REGION"
 * and sets the toolbar title to its name. It then finds the region's settings entry by code and
 * makes one page for each child setting, choosing the fragment type by the child's first integer
 * value.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Region;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import java.util.List;
import java.util.Locale;

import unnamed.FragmentTitleAdapter;
import unnamed.GdnUnitFragment;
import unnamed.VisitUsefulInfoFragment;

public class ActivityGDNRegion extends ActivityBaseMenu {

    private Region selectedRegion;
    private CustomSmartTabLayoutWithBackground tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdnregion);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
            selectedRegion = (Region) extras.getSerializable("REGION");
        super.setupToolbar();
        initViews();
    }

    private void initViews() {
        setToolbarTitle(selectedRegion.name);
        setupBackButton();
        setupToolbar();

        tabLayout = (CustomSmartTabLayoutWithBackground) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        populatePages();
    }

    private void populatePages() {
        // The region code links the passed Region to its settings entry, whose id selects the
        // child entries that become tabs.
        SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(selectedRegion.code);

        List<SettingCompany> list = SettingCompanyCustom.getSettingsCompanyListByParentId(setting.getIdSettingCompany());
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getSupportFragmentManager());

        for (SettingCompany item : list) {
            Fragment fragment;
            Bundle bundle = new Bundle();

            // A value of 1 marks an info page that receives only the description text; any other
            // value gets a unit page holding the whole setting.
            if (item.getIntValue1() == 1) {
                fragment = new VisitUsefulInfoFragment();
                bundle.putString("PARAMETER_CONTENT", item.getValueDescription());
            } else {
                fragment = new GdnUnitFragment();
                bundle.putSerializable("UNIT", item);
            }

            fragment.setArguments(bundle);
            // Tab titles are the setting values, upper-cased in the device locale.
            adapter.addFragment(fragment, item.getValue().toUpperCase(Locale.getDefault()));
        }

        viewPager.setAdapter(adapter);
        // The adapter is set before the tab layout attaches to the pager, so the tabs are built
        // from its pages.
        tabLayout.setViewPager(viewPager);
    }
}
