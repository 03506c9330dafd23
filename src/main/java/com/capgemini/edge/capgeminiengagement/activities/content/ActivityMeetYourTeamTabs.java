/*
 * Shows team members in tabs grouped by engagement, with a delayed search and a slide-in filter
 * panel. setUpView reads settings, then loadEngagements picks one of two load paths. When
 * paginated, engagements arrive with their first members already attached. Otherwise all
 * non-hidden members are fetched, then the engagements, and groupMembersByEngagement assigns
 * members to engagements by name. Both paths end in populateTabs, which creates the tab fragment
 * and one view model per flattened section; these are kept in viewModels for search and filtering.
 * Load subscriptions collect in disposables and search subscriptions in searchDisposables, and
 * onDestroy disposes both.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.lifecycle.ViewModelProviders;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Engagement;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.repository.EngagementRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import unnamed.EngagementGroups;
import unnamed.FilterGroupFragment;
import unnamed.FilterListFragment;
import unnamed.FilterOption;
import unnamed.FilterOptionGroup;
import unnamed.FilterItem;
import unnamed.Logger;
import unnamed.TabbedTeamListData;
import unnamed.TabbedTeamListFragment;
import unnamed.TeamMemberListFragment;
import unnamed.TeamMemberListViewModel;

public class ActivityMeetYourTeamTabs extends ActivityBaseMenu implements FilterListFragment.Listener {

    private View filterContainer;
    /**
     * True while the filter panel is shown or fading out; a back press then closes the panel
     * instead of leaving the activity.
     */
    private boolean filterOpen;

    /**
     * Taken from the INCLUDETEAMVIDEOS setting in loadEngagements, before any tabs are built.
     */
    private boolean includeVideos = false;
    /**
     * Taken from the TEAMMEMBERSPAGINATED setting; it picks the load path and whether each view
     * model searches remotely.
     */
    private boolean paginated = false;
    /**
     * Makes initFilter do its setup once, so repeated calls neither add listeners again nor
     * replace the filter fragment.
     */
    private boolean filterInitialized = false;

    private FilterListFragment filterFragment;

    private TabbedTeamListFragment listFragment;
    /**
     * Holds one view model per flattened section, in flatten order; search and filter changes go
     * to all of them, and resolvePage picks the first match in this order.
     */
    private ArrayList<TeamMemberListViewModel> viewModels = new ArrayList<>();

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Recreated for each query; clearing the previous one cancels a search still in flight so its
     * result cannot move the tab later.
     */
    private CompositeDisposable searchDisposables;

    /**
     * Bound to the main looper, so the delayed search runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last scheduled search, cancelled whenever new text arrives before it runs.
     */
    private Runnable searchRunnable = null;

    private void populateTabs(List<TabbedTeamListData> sections) {
        listFragment = TabbedTeamListFragment.Companion.newInstance(sections, includeVideos, false);

        List<TabbedTeamListData> flat = EngagementGroups.flattenSections(sections);
        for (TabbedTeamListData section : flat) {
            // The provider is keyed by engagement id, so each section gets its own view model tied
            // to this activity, while sections sharing an id would share one instance.
            TeamMemberListViewModel viewModel = ViewModelProviders.of(this)
                    .get(section.getEngagementId(), TeamMemberListViewModel.class);
            // The tab position stored here is read back through getIndexRange when a search picks
            // which tab to show.
            viewModel.setIndexRange(section.getTabAdapterId());
            viewModel.setOrderBy(section.getEngagementId());
            viewModel.setTeamMembers(section.getTeamMemberList());
            viewModel.setRemoteSearch(paginated);
            viewModels.add(viewModel);
        }

        // replace swaps out any list fragment already in the container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, listFragment)
                .commit();
    }

    @Override
    public void onGroupUpdated(FilterOptionGroup filterGroup) {
    }

    @Override
    public void onFilterApplied() {
        // Values of the selected options and of the selected items' options are joined into one
        // string, for example "a" and "b" become "a,b", and every view model gets the same string.
        // filterFragment is only assigned in initFilter, so this callback relies on that having
        // run.
        ArrayList<String> filtersList = new ArrayList<>();
        for (FilterOption option : filterFragment.getSelectedOptions()) {
            filtersList.add(option.value);
        }
        for (FilterItem group : filterFragment.getSelectedItems()) {
            filtersList.add(group.getOption().value);
        }

        String filterValues = TextUtils.join(",", filtersList);
        for (TeamMemberListViewModel viewModel : viewModels) {
            viewModel.applyFilter(filterValues);
        }

        hideFilter();
    }

    @Override
    public CharSequence getSearchHint() {
        return getResources().getString(R.string.search_teammembers_title);
    }

    @Override
    public void onFilterCleared() {
        // An empty string clears the filter in each view model; the fragment's selection is then
        // cleared so the panel reopens with nothing selected.
        for (TeamMemberListViewModel viewModel : viewModels) {
            viewModel.applyFilter("");
        }
        filterFragment.clearSelection();
        hideFilter();
    }

    public void initFilter() {
        if (!filterInitialized) {
            filterInitialized = true;
            filterContainer = findViewById(R.id.view_filter_container_for_team_members);

            ImageButton btnClose = findViewById(R.id.ib_filter_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the panel at once without the fade used by hideFilter, and resets
                    // filterOpen so back presses behave normally again.
                    filterContainer.setVisibility(View.GONE);
                    filterOpen = false;
                }
            });

            // Without a section setting no filter fragment is created and filterFragment stays
            // null.
            SettingCompany filterCat = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM);
            if (filterCat != null) {
                filterFragment = FilterListFragment.newInstance(filterCat.getIdSettingCompany(), false, true);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.view_filter_container_for_team_members, filterFragment, "filterContainer")
                        .commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the panel is open, back starts closing it; it does not leave the activity.
        if (filterOpen) {
            hideFilter();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamtabs);
        super.setupMenu();

        setUpView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing cancels pending loads and searches so their callbacks do not touch the
        // destroyed activity.
        if (searchDisposables != null) {
            searchDisposables.dispose();
        }

        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public boolean onQueryTextChange(final String query) {
        super.onQueryTextChange(query);

        if (searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }

        if (searchDisposables != null) {
            searchDisposables.clear();
        }

        searchDisposables = new CompositeDisposable();

        // Captured by the runnable and filled only when it runs, one Single per view model.
        final ArrayList<Single<?>> singles = new ArrayList<>();

        searchRunnable = new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                for (TeamMemberListViewModel viewModel : viewModels) {
                    Single<?> search = viewModel.searchTeamMembers(query);
                    singles.add(search);
                }

                // Nothing to search before the tabs exist, either because no view models were made
                // yet or because there is no list fragment.
                if (singles.isEmpty()) return;
                if (listFragment == null) return;

                // zip waits until every view model's search completes before choosing a page. The
                // result is handled on the main thread; if any search fails, the handler gets the
                // error instead of a page.
                searchDisposables.add(Single.zip(singles, args -> resolvePage(args))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((couple, throwable) -> applySearchResult(couple, throwable)));
            }

            // Jumps to the first tab whose view model has search results
            private Pair<Integer, Integer> resolvePage(Object[] args) {
                // Defaults to the tab already shown. Results are read from each view model's live
                // data rather than from the zipped values, and the first view model holding at
                // least one member wins.
                Pair<Integer, Integer> couple = listFragment.getCurrentPosition();
                for (TeamMemberListViewModel viewModel : viewModels) {
                    List<?> result = viewModel.getTeamMembersLiveData().getValue();
                    if (result.size() > 0) {
                        couple = viewModel.getIndexRange();
                        break;
                    }
                }
                return couple;
            }

            private void applySearchResult(Pair<Integer, Integer> couple, Throwable throwable) {
                // A null page leaves the current tab as it is, and an error is only logged.
                if (couple != null) {
                    listFragment.setCurrentPosition(couple);
                }
                if (throwable != null) {
                    Logger.log("onError: " + throwable.getMessage());
                }
            }
        };

        handler.postDelayed(searchRunnable, 1000);

        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Clearing the bundle after the superclass has written to it drops all saved state,
        // including fragment state. On recreation the tabs are therefore rebuilt through onCreate
        // rather than restored.
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    public void showFilter() {
        // Calling this while the panel is already open does nothing; filterContainer comes from
        // setUpView.
        if (filterOpen) {
            return;
        }

        filterOpen = true;
        filterContainer.setVisibility(View.VISIBLE);
        filterContainer
                .animate()
                .alpha(1f)
                .setDuration(400)
                .setListener(null)
                .start();
    }

    private void hideFilter() {
        // Fades out over 400 ms. Visibility and filterOpen only change when the animation ends, so
        // a back press during the fade calls hideFilter again.
        filterContainer
                .animate()
                .alpha(0f)
                .setDuration(400)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Logger.log("hide");
                        filterContainer.setVisibility(View.GONE);
                        filterOpen = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    private List<Engagement> getChildEngagements(Engagement engagement, List<Engagement> list) {
        // Returns only direct children, matched by parent id, scanning the whole list on each
        // call.
        ArrayList<Engagement> engagements = new ArrayList<>(list.size() - 1);

        for (Engagement currentEngagement : list) {
            if (currentEngagement.getIdEngagementParent().equals(engagement.getIdEngagement())) {
                engagements.add(currentEngagement);
            }
        }

        return engagements;
    }

    private void setUpView() {
        String sTitle = SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM.toString());
        setToolbarTitle(sTitle);
        setupToolbar();
        setupMenu();
        setUpSearchView();

        showSearchBar = SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.SHOWSEARCHBAR.toString());
        paginated = SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.TEAMMEMBERSPAGINATED.toString());

        // Looked up here as well, so showFilter and hideFilter have a view even when initFilter
        // never ran.
        filterContainer = findViewById(R.id.view_filter_container_for_team_members);

        loadEngagements();
    }

    private boolean hasMatchingMember(Engagement engagement, HashMap<String, List<TeamMemberCustom>> groups, List<Engagement> list) {
        // Keeps an engagement that has a non-empty group or any descendant that has one. Empty
        // groups were already removed, so for example a parent with no members is kept when a
        // child has members.
        if (groups.containsKey(engagement.getName())) return true;

        List<Engagement> children = getChildEngagements(engagement, list);
        for (Engagement child : children) {
            if (child.getIdEngagementParent().equals(engagement.getIdEngagement()) &&
                    hasMatchingMember(child, groups, list)) {
                return true;
            }
        }

        return false;
    }

    private void hideKeyboard() {
        // With no focused view there is no window token, and the keyboard is left as is.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void onEngagementsLoaded(ArrayList<Engagement> engagements) {
        // With a null or empty list no tabs are built.
        if (engagements != null && engagements.size() > 0) {
            // On the paginated path members are already attached, so the engagements only need to
            // be chosen and turned into sections.
            List<Engagement> sortedList = EngagementGroups.selectVisible(engagements);
            List<TabbedTeamListData> sections = EngagementGroups.buildSections(sortedList);
            populateTabs(sections);
        }
    }

    private void groupMembersByEngagement(List<TeamMemberCustom> list, List<Engagement> engagements) {
        // Groups are keyed by engagement name, not id, because members list their engagements by
        // name. Engagements hidden from this section get no group.
        HashMap<String, List<TeamMemberCustom>> groups = new HashMap<>();
        if (engagements != null && engagements.size() > 0) {
            for (Engagement engagement : engagements) {
                if (engagement.getHideOutOfPresSection()) continue;
                ArrayList<TeamMemberCustom> objects = new ArrayList<>();
                groups.put(engagement.getName(), objects);
            }

            for (TeamMemberCustom tm : list) {
                // Members with no related engagements are skipped. A member listing several known
                // names is added to each of those groups.
                if (tm.getTeamMemberRelatedContent() == null ||
                        tm.getTeamMemberRelatedContent().getEngagements() == null ||
                        tm.getTeamMemberRelatedContent().getEngagements().size() == 0) {
                    continue;
                }

                for (String engagementName : tm.getTeamMemberRelatedContent().getEngagements()) {
                    // Names that match no visible engagement are ignored.
                    if (groups.containsKey(engagementName)) {
                        List<TeamMemberCustom> group = groups.get(engagementName);
                        group.add(tm);
                    }
                }
            }

            // Empty groups are dropped so that hasMatchingMember treats those engagements as
            // having no members.
            Iterator<Map.Entry<String, List<TeamMemberCustom>>> it = groups.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getValue().isEmpty()) it.remove();
            }

            for (String key : groups.keySet()) {
                Collections.sort(groups.get(key), new TeamMemberCustom.TeamMemberCustomComparator());
            }

            List<Engagement> filtered = new ArrayList<>();
            // Keeps the original engagement order. A hidden engagement has no group but is still
            // kept when a descendant has members.
            for (Engagement engagement : engagements) {
                if (!hasMatchingMember(engagement, groups, engagements)) continue;
                if (groups.containsKey(engagement.getName())) {
                    // The sorted members are attached to the engagement object itself, which
                    // buildSections then reads.
                    engagement.setTeamMembers(groups.get(engagement.getName()));
                }
                filtered.add(engagement);
            }

            List<TabbedTeamListData> flat = EngagementGroups.buildSections(filtered);
            populateTabs(flat);
        }
    }

    private void onTeamMembersLoaded(List<TeamMemberCustom> teamMembers, Throwable error) {
        // On failure the list is null and only the loading indicator is dismissed. Engagements are
        // fetched only after the members arrive.
        if (teamMembers != null) {
            EngagementRepository engagementRepository = new EngagementRepository();
            disposables.add(engagementRepository
                    .getEngagementList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(engagements -> groupMembersByEngagement(teamMembers, engagements),
                            throwable -> {
                                Logger.log("onError: " + throwable.getMessage());
                                dismissLoading();
                            })
            );
        } else {
            dismissLoading();
        }
    }

    @SuppressLint("CheckResult")
    private void loadTeamMembersOnly() {
        TeamMemberRepository teamMembersRepository = new TeamMemberRepository();
        // The two-argument subscribe gets either the member list or the error, never both.
        disposables.add(teamMembersRepository
                .getTeamMemberListAndOmitHidden()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((teamMembers, throwable) -> onTeamMembersLoaded(teamMembers, throwable))
        );
    }

    private void loadEngagementsWithMembers() {
        EngagementRepository engagementRepository = new EngagementRepository();
        // Engagements come back with their first members attached, limited by the list fragment's
        // page threshold.
        disposables.add(engagementRepository
                .getEngagementInitialListWithTeamMembers(TeamMemberListFragment.PAGE_THRESHOLD)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(engagements -> onEngagementsLoaded(engagements),
                        throwable -> {
                            Logger.log("onError: " + throwable.getMessage());
                            dismissLoading();
                        })
        );
    }

    private void loadEngagements() {
        showLoading();

        SettingCompany includeVideosSetting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.INCLUDETEAMVIDEOS.toString());
        // Only the value "true", in any case, turns videos on; a missing setting leaves them off.
        includeVideos = includeVideosSetting != null && includeVideosSetting.getValue().toLowerCase(Locale.ROOT).equals("true");

        if (paginated) {
            loadEngagementsWithMembers();
        } else {
            loadTeamMembersOnly();
        }
    }
}
