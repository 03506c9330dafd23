/*
 * Lists team members in a single recycler view backed by a TeamMemberListViewModel. onCreate first
 * reads two company settings, search bar visibility and alphabetical sorting. It then loads the
 * layout animation and calls setUpList. setUpList builds the list, observes the view model's
 * member and loading live data, and starts the first load with an optional sort filter. Search
 * text is handed to the view model, and results come back through the same member observer.
 * sortAlphabetically and layoutAnimation must be set before setUpList runs, because setUpList
 * reads them.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AnimatedAdapterFactory;
import unnamed.Logger;
import unnamed.SpacingDecoration;
import unnamed.TeamMemberAdapter;
import unnamed.TeamMemberListViewModel;

public class ActivityMeetYourTeam extends ActivityBaseMenu {

    /**
     * Set again on each result delivery so the fall-down animation replays whenever a new member
     * list arrives.
     */
    LayoutAnimationController layoutAnimation;

    private boolean sortAlphabetically;

    TeamMemberAdapter adapter;
    private TeamMemberListViewModel viewModel;

    private void setUpList() {
        String sTitle = SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM.toString());
        setToolbarTitle(sTitle);
        setupToolbar();
        setupMenu();
        setUpSearchView();

        final RecyclerView recyclerView = findViewById(R.id.teammembers);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration());

        // Starts empty; rows arrive through onMembersLoaded. The list shows the animated wrapper,
        // while items are always set on this inner adapter.
        adapter = new TeamMemberAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(AnimatedAdapterFactory.Companion
                .wrapWithAnimation(adapter));

        viewModel = ViewModelProviders.of(this)
                .get(TeamMemberListViewModel.class);
        // Both observers are bound to this activity's lifecycle, so they stop delivering once it
        // is destroyed.
        viewModel.getTeamMembersLiveData()
                .observe(this, teamMembers -> onMembersLoaded(recyclerView, teamMembers));
        viewModel.getLoadingLiveData()
                .observe(this, this::updateLoadingState);

        // A null map asks for the view model's default order; with sorting on it becomes {"_sort":
        // "name"}.
        HashMap<String, String> queryFilters = null;
        if (sortAlphabetically) {
            queryFilters = new HashMap<>();
            queryFilters.put("_sort", "name");
        }
        viewModel.filterTeamMembers(queryFilters);
    }

    /**
     * Reapplies the layout animation before swapping in the new list so the rows animate in.
     */
    private void onMembersLoaded(final RecyclerView recyclerView, List teamMembers) {
        recyclerView.setLayoutAnimation(layoutAnimation);
        adapter.setTeamMembers(teamMembers);
    }

    private void updateLoadingState(Boolean isLoading) {
        // A null loading value counts as not loading and dismisses the indicator.
        if (isLoading != null && isLoading) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    @Override
    public CharSequence getSearchHint() {
        return getResources().getString(R.string.search_teammembers_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_your_team);

        showSearchBar = SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.SHOWSEARCHBAR.toString());
        sortAlphabetically = SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.TEAMMEMBERSALPHABETICALLY.toString());

        super.setupMenu();

        layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        setUpList();
    }

    @Override
    public boolean onQueryTextChange(String query){
        super.onQueryTextChange(query);
        viewModel.searchTeamMembers(query);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only redraws the current rows without loading again; the guard covers the case where
        // setUpList has not assigned the adapter.
        if (adapter == null) return;
        Logger.log("refresh");
        adapter.notifyDataSetChanged();
    }
}
