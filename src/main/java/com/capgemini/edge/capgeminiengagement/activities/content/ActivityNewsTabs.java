/*
 * Shows news as swipeable tabs: an optional all-news list, one list per news category and an
 * optional work-anniversaries list, each switched by company settings. setupTabs builds a
 * FragmentTitleAdapter in tab order and binds it to the pager and tab strip. With no news
 * categories, it hides the tab strip and builds nothing.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.NewsCategory;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import unnamed.AnniversaryFragment;
import unnamed.NewsListFragment;
import unnamed.FragmentTitleAdapter;
import unnamed.NewsViewModel;

public class ActivityNewsTabs extends ActivityBaseMenu {

	private CustomSmartTabLayoutWithBackground tabLayout;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_tabs);
		super.setupMenu();
		initViews();
	}

	private void initViews() {
		SettingCompanyCustom.Sections section = SettingCompanyCustom.Sections.SECTION_NEWSFORYOU;
		setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(section.toString()));
		setupBackButton();
		setupToolbar();
		tabLayout = findViewById(R.id.tabs);
		viewPager = findViewById(R.id.viewpager);
		setupTabs();
	}

	private void setupTabs() {
		// The loading state is dismissed here only on the early return for no categories.
		showLoading();
		if (UserInfo.getInstance().getNewsCategories() == null ||
				UserInfo.getInstance().getNewsCategories().size() == 0) {
			dismissLoading();
			tabLayout.setVisibility(View.GONE);
			return;
		}
		FragmentTitleAdapter adapter = new FragmentTitleAdapter(this.getSupportFragmentManager());

		boolean hideAllNewsTab = false;
		SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.HIDEALLNEWSTAB.toString());

		// A setting counts as on only when its value is exactly "true".
		if (setting != null && setting.getValue().equals("true")) {
			hideAllNewsTab = true;
		}

		// The anniversary tab follows "All news" when shown, otherwise it comes after the categories
		if (!hideAllNewsTab) {
			// Creates an activity-scoped NewsViewModel under the key "", the same key given to the
			// all-news list, before that list is added; category tabs do the same with their id.
			ViewModelProviders.of(this).get("", NewsViewModel.class);

			adapter.addFragment(NewsListFragment.newInstance(""), getResources().getString(R.string.news_all));
			addAnniversaryTab(adapter);
		}


		// For categories A and B with anniversaries on, the order is All news, Anniversaries, A,
		// B; with all news hidden, it is A, B, Anniversaries.
		addCategoryTabs(adapter);


		if(hideAllNewsTab) {
			addAnniversaryTab(adapter);
		}

		viewPager.setAdapter(adapter);
		tabLayout.setViewPager(viewPager);

	}

	private void addCategoryTabs(FragmentTitleAdapter adapter) {
		SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.USENEWSCATEGORIES.toString());
		// Category tabs need this setting as well as categories; if it is off and all news is
		// hidden, only the anniversary tab can be added.
		if(setting != null && setting.getValue().equals("true")) {
			for (NewsCategory nc: UserInfo.getInstance().getNewsCategories()) {
				ViewModelProviders.of(this).get(nc.getIdCategory(), NewsViewModel.class);
				adapter.addFragment(NewsListFragment.newInstance(nc.getIdCategory()), nc.getName());
			}
		}
	}

	private void addAnniversaryTab(FragmentTitleAdapter adapter) {
		SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.SHOWANNIVERSARYLIST.toString());
		if (setting != null && setting.getValue().equals("true")) {
			adapter.addFragment(AnniversaryFragment.newInstance(), getString(R.string.work_anniversaries));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Clears the saved state after super, so the tabs and their fragments are rebuilt by
		// onCreate rather than restored.
		outState.clear();
	}
}
