/*
 * Shows a section's solutions in swipeable tabs, one per category, plus an optional tab that holds
 * all of them. setupTabs finds the tab strip and pager and then calls loadSections. loadSections
 * sets the title, attaches an empty adapter, reads the hide-all-tab setting and subscribes to the
 * repository. onSolutionsLoaded groups the result by category, fills the adapter with list
 * fragments and reattaches it to the pager and tab strip. The subscription is disposed in
 * onDestroy.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.Solution;
import com.capgemini.edge.capgeminiengagement.api.repository.SolutionRepository;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.FragmentTitleAdapter;
import unnamed.SolutionListFragment;

/**
 * Activity to show the solutions grouped by category in tabs
 */
public class ActivitySolutionsTabs extends ActivityBaseMenu
{

    // Tabs to show the sections
    private CustomSmartTabLayoutWithBackground tabLayout;
    private ViewPager viewPager;

    private Disposable disposable;

    /**
     * Activity private methods
     */

    private void setupTabs()
    {
        // This title is overwritten shortly afterwards in loadSections with the section or
        // solutions title.
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_NEWSFORYOU.toString()));
        setupBackButton();
        setupMenu();
        setupToolbar();

        tabLayout = (CustomSmartTabLayoutWithBackground) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Needs tabLayout and viewPager, which are found just above.
        loadSections();
    }


    /*
        Creates the Intent with the section
     */
    public static Intent createIntent(Context packageContext, String idSection)
    {
        // Uses the same extra key that loadSections reads back.
        Intent intent = new Intent(packageContext, ActivitySolutionsTabs.class);
        if (idSection != null)
            intent.putExtra("SOLUTIONS_IDSECTION", idSection);

        return intent;
    }

    /**
     * Runs on the main thread once the repository answers. A null list stops here after the
     * loading indicator is hidden, which leaves the tabs empty.
     */
    private void onSolutionsLoaded(boolean hideAllSolutionsTab, FragmentTitleAdapter adapter, List<Solution> solutions, Throwable e)
    {
        dismissLoading();

        // Check for problems
        if (solutions == null)
            return;

        // Recover the categories where items are
        List<SettingCompany> categories = new ArrayList<>();

        for(Solution solution: solutions)
        {
            // Solutions without a category get no category tab, but they still appear in the
            // all-solutions tab.
            if (solution.getCategory() == null)
                continue;

            boolean existsCategory = false;
            for (SettingCompany category: categories)
            {
                // Categories are deduplicated by id. For example, solutions in categories A, B, A
                // give [A, B], keeping the first category object seen for each id.
                if (category.getIdSettingCompany().equals(solution.getIdCategory()))
                {
                    existsCategory = true;
                    break;
                }
            }

            if (!existsCategory)
                categories.add(solution.getCategory());
        }

        // Order the categories
        Collections.sort(categories, new SettingCompanyCustom.SettingCompanyOrderComparator());

        // Tab with all the solutions
        if (!hideAllSolutionsTab)
            adapter.addFragment(SolutionListFragment.newInstanceWithSolutions(solutions), getResources().getString(R.string.solution_all));


        // Create a tab for every category
        for (SettingCompany category: categories)
        {
            // Leave only the solutions of this category
            List<Solution> categoryList = new ArrayList<Solution>();
            for(Solution solution: solutions)
            {
                // Each category tab gets its own filtered list, while the all-solutions tab
                // receives the complete list.
                if (solution.getIdCategory().equals(category.getIdSettingCompany()))
                    categoryList.add(solution);
            }

            // Tab titles are the category names uppercased in the device locale.
            adapter.addFragment(SolutionListFragment.newInstanceWithSolutions(categoryList), category.getValue().toUpperCase(Locale.getDefault()));
        }


        // Load data
        viewPager.setAdapter(adapter);
        // The pager has held this adapter since loadSections and is given it again now that
        // fragments have been added. The tab strip is linked afterwards so it sees the filled
        // adapter.
        tabLayout.setViewPager(viewPager);

    }

    private void loadSections()
    {
        // Null when there are no extras or no id. That selects the default title and is passed
        // unchanged to the repository.
        String idSection = null;

        Bundle b = getIntent().getExtras();

        if(b != null)
            idSection = b.getString("SOLUTIONS_IDSECTION");

        if (idSection == null)
            setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_SOLUTIONSFORYOU.toString()));
        else
        {
            SettingCompany section = SettingCompanyCustom.getSectionById(idSection);
            setToolbarTitle(section != null ? section.getValue() : "");
        }

        // Create the adapter
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getSupportFragmentManager());
        // An empty adapter is attached first so the pager has one while loading; onSolutionsLoaded
        // later fills this same instance.
        viewPager.setAdapter(adapter);

        // Check settings for generation the tab
        SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.HIDEALLSOLUTIONSTAB.toString());
        // Only the exact value "true" hides the all-solutions tab; a missing setting shows it.
        boolean hideAllSolutionsTab = ( (setting != null) && (setting.getValue().equals("true")));

        showLoading();

        final boolean hideAllSolutionsTabF = hideAllSolutionsTab;

        // Load the solutions
        disposable = new SolutionRepository().getSolutionList(idSection).observeOn(AndroidSchedulers.mainThread()).subscribe((list, e) -> onSolutionsLoaded(hideAllSolutionsTabF, adapter, list, e));
    }

    /**
     * Activity called methods
     */


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solutiontabs);
        super.setupToolbar();

        setupTabs();
    }

    @Override
    protected void onDestroy() {

        // Disposed before super.onDestroy so that no result reaches onSolutionsLoaded afterwards.
        if (disposable != null)
            disposable.dispose();

        super.onDestroy();
    }






}
