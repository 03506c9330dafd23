/*
 * Shows the agenda as a pager of event lists, with an optional slide-in filter panel and a delayed
 * search. When the my-events setting is on, the screen does four more things. It adds a second tab
 * limited to events the user registered for. It builds a filter fragment from the agenda section's
 * setting groups. It reloads that tab on reaction events. Search text and filter choices are
 * merged into one shared parameter map, under the keys _query and _fields. That map is pushed to
 * each list fragment that exists after every change, so both tabs get the same query and filters.
 * The filterOpen flag makes a back press close the panel before leaving the screen.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import unnamed.AgendaListFragment;
import unnamed.FragmentTitleAdapter;
import unnamed.ReactionEventBus;
import unnamed.FilterListFragment;
import unnamed.FilterOption;
import unnamed.FilterOptionGroup;
import unnamed.UiUtils;

public class ActivityAgendaList extends ActivityBaseMenu implements FilterListFragment.Listener {
    /**
     * Main list tab. When my-events is on, initViews replaces it with the instance the pager
     * adapter returns.
     */
    private AgendaListFragment eventsFragment;
    /**
     * Registered-events tab; it stays null when my-events is off, so each use checks for null
     * first.
     */
    private AgendaListFragment myEventsFragment;
    private TextView filterAmountText;
    private LinearLayout filterContainer;
    /**
     * Null when my-events is off or the agenda section setting is missing; the filter callbacks
     * return early in that case.
     */
    private FilterListFragment filterFragment;
    /**
     * True from the moment the panel is shown until its fade-out ends; onBackPressed reads it.
     */
    private boolean filterOpen;
    /**
     * Main-looper handler, so the delayed search runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared query and filter parameters given to the list fragments. Unused keys are removed
     * rather than stored empty.
     */
    private HashMap<String, String> filterParams = new HashMap<>();
    /**
     * Last scheduled search, kept so a newer keystroke can cancel it.
     */
    private Runnable pendingSearch;
    /**
     * The my-events tab's subscription to reactions, disposed in onDestroy; null without my-events.
     */
    private Disposable reactionSubscription;

    /**
     * Fades the panel out over 400 ms and only then sets it GONE and clears filterOpen. During the
     * fade the panel still counts as open, so another back press hides it again instead of
     * leaving.
     */
    private void hideFilterContainer() {
        filterContainer.animate().alpha(0.0f).setDuration(400).setListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                filterContainer.setVisibility(View.GONE);
                filterOpen = false;
            }
        });
    }

    /**
     * Marks the panel open, puts the filter fragment into the container under a fixed tag, and
     * fades it in. The view's animator keeps its listener between animations, so setting it to
     * null stops the hide callback from making the panel GONE when this fade-in ends.
     */
    private void showFilterContainer(View view) {
        filterOpen = true;
        getSupportFragmentManager().beginTransaction().replace(R.id.view_filter_container_for_agenda, filterFragment, "filterContainerTag").commit();
        filterContainer.setVisibility(View.VISIBLE);
        filterContainer.animate().alpha(1.0f).setDuration(400).setListener(null).start();
    }

    /**
     * The event itself is not read; any reaction just reloads the my-events tab with the current
     * parameters.
     */
    private void refreshMyEvents(Object event) {
        myEventsFragment.updateParams(filterParams);
    }

    private void searchQuery(String q) {
        applySearchQuery(q);
    }

    /**
     * An empty query removes _query instead of storing it, so clearing the search box drops the
     * text filter. Typing "ai" stores _query=ai, and erasing it removes the key again.
     */
    private void applySearchQuery(String q) {
        if (q.isEmpty()) {
            filterParams.remove("_query");
        } else {
            this.filterParams.put("_query", q);
        }
        eventsFragment.updateParams(filterParams);
        if (myEventsFragment != null) {
            myEventsFragment.updateParams(filterParams);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateFilterCount() {
        if (filterFragment == null) {
            return;
        }
        if (filterFragment.getSelectedOptions().size() <= 0) {
            filterAmountText.setVisibility(View.GONE);
            return;
        }

        new UiUtils(this).applyMediumFont(filterAmountText);

        filterAmountText.setTextColor(getResources().getColor(R.color.textSecondary));
        filterAmountText.setText(filterFragment.getSelectedOptions().size() + " " + getString(R.string.filters_criteria_selected));
        filterAmountText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFilterApplied() {
        if (filterFragment == null) {
            return;
        }
        ArrayList<String> fields = filterFragment.getSelectedFields();
        for (FilterOption filterOption : filterFragment.getSelectedOptions()) {
            fields.add(filterOption.id);
        }
        if (fields.isEmpty()) {
            filterParams.remove("_fields");
        } else {
            filterParams.put("_fields", TextUtils.join(", ", fields));
        }
        eventsFragment.updateParams(filterParams);
        if (myEventsFragment != null) {
            myEventsFragment.updateParams(filterParams);
        }
        hideFilterContainer();
        updateFilterCount();
    }

    @Override
    public void onGroupUpdated(FilterOptionGroup filterOptionGroup) {
    }

    @Override
    public CharSequence getSearchHint() {
        return getResources().getString(R.string.search_agenda_title);
    }

    /**
     * Without my-events, only the events tab is added and the tab strip is hidden. With it, the
     * filter button, the filter fragment and the second tab are set up.
     */
    public void initViews() {
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_AGENDA.toString()));
        setupToolbar();
        setupMenu();
        setupBackButton();
        CustomSmartTabLayoutWithBackground customSmartTabLayoutWithBackground = (CustomSmartTabLayoutWithBackground) findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);
        Button filterButton = (Button) findViewById(R.id.bt_filter_agenda);
        filterAmountText = (TextView) findViewById(R.id.tv_amount_of_filter_criteria);
        filterContainer = (LinearLayout) findViewById(R.id.view_filter_container_for_agenda);
        boolean useMyEvents = SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.USEMYEVENTS.toString());
        FragmentTitleAdapter agendaPagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager());
        eventsFragment = AgendaListFragment.newInstance("EVENTS_TAB_TAG", new HashMap());
        if (!useMyEvents) {
            customSmartTabLayoutWithBackground.setVisibility(View.GONE);
            agendaPagerAdapter.addFragment(eventsFragment, getString(R.string.visit_agendaUpcomingEvents));
        } else {
            filterButton.setVisibility(View.VISIBLE);
            new UiUtils(this).applyMediumFont(filterButton);
            // The filter panel needs the agenda section setting. Without it, the button is shown
            // but gets no click handler and filterFragment stays null.
            SettingCompany settingFilters = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_AGENDA);
            if (settingFilters != null) {
                ArrayList groups = FilterListFragment.buildFilterGroups(settingFilters.getIdSettingCompany());
                ArrayList specialFilters = new ArrayList();
                // Users with the SHOWALLCONTENT permission get a _showAll option. It sits in a
                // special group inserted at index 0, ahead of the setting-driven groups.
                if (UserInfo.getInstance().getPermissionOfUserByCode("SHOWALLCONTENT") != null) {
                    specialFilters.add(new FilterOption(getString(R.string.Permission_ShowAllContent), "_showAll", false, true));
                }
                if (specialFilters.size() > 0) {
                    FilterOptionGroup filterOptionGroup = new FilterOptionGroup(getString(R.string.Permission_SpecialFilters));
                    filterOptionGroup.options = specialFilters;
                    groups.add(0, filterOptionGroup);
                }
                // Prefiltering stays on unless the DISABLEAGENDAPREFILTERING setting is true.
                filterFragment = FilterListFragment.newInstance(settingFilters.getIdSettingCompany(), groups, true, !SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.DISABLEAGENDAPREFILTERING.toString()));
                filterFragment.load();
                filterButton.setOnClickListener(view -> showFilterContainer(view));
            }
            HashMap<String, String> myEventsParams = new HashMap<>();
            // _userregistered=1 limits this tab to events the user registered for.
            myEventsParams.put("_userregistered", "1");
            String myEventsPageTitle = getString(R.string.visit_agendaAllEvents);
            // The first tab is titled all events, or upcoming events when past events are hidden.
            if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDEVENTSFROMPAST)) {
                myEventsPageTitle = getString(R.string.visit_agendaUpcomingEvents);
            }
            myEventsFragment = AgendaListFragment.newInstance("MY_EVENTS_TAB_TAG", myEventsParams);
            agendaPagerAdapter.addAll(Arrays.asList(new Fragment[]{eventsFragment, myEventsFragment}), Arrays.asList(new String[]{myEventsPageTitle, getString(R.string.visit_agendaMyEvents)}));
            agendaPagerAdapter.notifyDataSetChanged();
            // Both fields are reassigned to what instantiateItem returns for positions 0 and 1,
            // between startUpdate and finishUpdate. Later updateParams calls then reach the
            // instances the adapter actually holds.
            agendaPagerAdapter.startUpdate(viewPager);
            eventsFragment = (AgendaListFragment) agendaPagerAdapter.instantiateItem(viewPager, 0);
            myEventsFragment = (AgendaListFragment) agendaPagerAdapter.instantiateItem(viewPager, 1);
            agendaPagerAdapter.finishUpdate(viewPager);

            // Subscribed only in this branch, so reactionSubscription stays null without
            // my-events.
            reactionSubscription = ReactionEventBus.getInstance().subscribe(eventObject ->
                    refreshMyEvents(eventObject)
            );
        }
        viewPager.setAdapter(agendaPagerAdapter);
        customSmartTabLayoutWithBackground.setViewPager(viewPager);
    }

    public void filterClose(View view) {
        hideFilterContainer();
    }

    @Override
    public void onFilterCleared() {
        if (filterFragment == null) {
            return;
        }
        filterFragment.clearSelection();
        onFilterApplied();
    }

    @Override
    public void onBackPressed() {
        if (!filterOpen) {
            super.onBackPressed();
        } else {
            hideFilterContainer();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_agenda_tiles);
        SettingCompany showSearch = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.SHOWAGENDASEARCHBAR.toString());
        showSearchBar = SettingCompanyCustom.isSettingValueTrue(showSearch);
        showSearchBar = true;
        super.setupMenu();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the bus from calling refreshMyEvents on this destroyed activity.
        if (reactionSubscription != null) {
            reactionSubscription.dispose();
        }
    }

    @Override
    public boolean onQueryTextChange(String event) {
        super.onQueryTextChange(event);
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        pendingSearch = () -> searchQuery(event);
        handler.postDelayed(pendingSearch, 1000L);
        return true;
    }
}
