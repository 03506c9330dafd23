/*
 * Lists clients, or alliances when the intent carries "PARTNERSHIP_TYPE", loading them from
 * ClientRepository on an IO thread and binding them on the main thread. Once loaded, three filter
 * groups are built from the distinct country, sector and category values, and a FilterListFragment
 * is hosted in a panel that fades in and out. The fragment reports back through the Listener
 * callbacks. selectedFilters tracks the user's picks, and filterClients always evaluates them
 * against the unfiltered allClients list.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Client;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.repository.ClientRepository;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClientsAdapter;
import unnamed.FilterListFragment;
import unnamed.FilterOption;
import unnamed.FilterOptionGroup;
import unnamed.Logger;
import unnamed.SpacingDecoration;
import androidx.core.content.ContextCompat;

public class ActivityClients extends ActivityBaseMenu implements FilterListFragment.Listener {

    /**
     * Unfiltered result of the last load; filtering and clearing always start from this list.
     */
    List<Client> allClients;
    ClientsAdapter clientsAdapter;
    private Disposable clientsSubscription;
    private Button filterButton;
    private View filterPanel;
    /**
     * True from the moment the panel starts fading in until a fade-out finishes.
     */
    private boolean filterOpen = false;
    private ArrayList<FilterOptionGroup> filterGroups;
    /**
     * Parallel to filterGroups, in the same order, holding only the user's selections for each
     * group.
     */
    private ArrayList<FilterOptionGroup> selectedFilters;

    /**
     * filterOpen is cleared only when the fade ends, so a tap on the filter button during the
     * fade-out is ignored by showFilterPanel.
     */
    private void hideFilterPanel() {
        filterPanel.animate()
                .alpha(0f)
                .setDuration(400)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        Logger.log("hide");
                        filterPanel.setVisibility(View.GONE);
                        filterOpen = false ;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void setupViews() {
        // The same screen serves alliances when a partnership type is passed, taking its title
        // from the matching section name.
        String title = getIntent().hasExtra("PARTNERSHIP_TYPE") ? SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_ALLIANCES.toString()) :
                SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_CLIENTS.toString());
        setToolbarTitle(title);
        setupToolbar();
        setupMenu();
        RecyclerView recyclerView = findViewById(R.id.clients);
        // The layout may lack the list, so every use of recyclerView checks for null, including in
        // showClients.
        if (recyclerView != null)
        {
            recyclerView.setHasFixedSize(true);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new SpacingDecoration());
        }

        showLoading();
        // Without the extra, null is passed and the repository decides what an unfiltered request
        // returns.
        String filterType = getIntent().hasExtra("PARTNERSHIP_TYPE") ? getIntent().getStringExtra("PARTNERSHIP_TYPE") : null;
        ClientRepository clientRepo = new ClientRepository();
        // The loading indicator stays up until showClients or handleError runs. The subscription
        // is kept for disposal in onDestroy.
        clientsSubscription = clientRepo.getClientList(filterType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(clients -> showClients(recyclerView, clients), this::handleError);

        filterButton = findViewById(R.id.bt_filter_button);
        filterButton.setOnClickListener(v -> onFilterButtonClicked(v));
        filterPanel = findViewById(R.id.v_filter_container);

        // initialize filter button icon color
        int textColor = ContextCompat.getColor(this, R.color.text);
        Drawable background = ContextCompat.getDrawable(this, R.drawable.ic_filter);
        background.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        filterButton.setCompoundDrawablesWithIntrinsicBounds(background, null, null, null);
    }

    /**
     * Called on the main thread with each loaded list; it replaces the adapter and rebuilds all
     * filter state from scratch.
     */
    private void showClients(RecyclerView recyclerView, List<Client> clients) {
        dismissLoading();

        allClients = clients;
        clientsAdapter = new ClientsAdapter(this, clients);
        if (recyclerView != null)
            recyclerView.setAdapter(clientsAdapter);

        // group ids: 284 country, 165 sector, 627 category
        FilterOptionGroup countryGroup = new FilterOptionGroup(284);
        countryGroup.title = getResources().getString(R.string.clients_filterCountry);
        FilterOptionGroup sectorGroup = new FilterOptionGroup(165);
        sectorGroup.title = getResources().getString(R.string.clients_filterSector);
        FilterOptionGroup categoryGroup = new FilterOptionGroup(627);
        categoryGroup.title = getResources().getString(R.string.clients_filterCategory);
        ArrayList<FilterOption> categoryOptions =  new ArrayList<>();
        ArrayList<FilterOption> countryOptions =  new ArrayList<>();
        ArrayList<FilterOption> sectorOptions = new ArrayList<>();
        FilterOption option = null;
        boolean added = false;

        // Collects one option per distinct id in the order first seen, using a linear scan, so a
        // later client with the same id keeps the first client's label. Clients whose category,
        // country or sector object is null add nothing to that group.
        for (Client client : clients)
        {
            if (client.getCategory() != null) {
                added = false;
                for (FilterOption opt : categoryOptions) {
                    if (opt.id.equals(client.getIdCategory())) {
                        added = true;
                    }
                }
                if (!added) {
                    option = new FilterOption(client.getCategory().getValue(), client.getIdCategory());
                    categoryOptions.add(option);
                }
            }

            if (client.getCountry() != null) {
                added = false;
                for (FilterOption opt : countryOptions) {
                    if (opt.id.equals(client.getIdCountry())) {
                        added = true;
                    }
                }
                if (!added) {
                    option = new FilterOption(client.getCountry().getValue(), client.getIdCountry());
                    countryOptions.add(option);
                }
            }
            if (client.getSector() != null) {
                added = false;
                for (FilterOption opt : sectorOptions) {
                    if (opt.id.equals(client.getIdSector())) {
                        added = true;
                    }
                }
                if (!added) {
                    option = new FilterOption(client.getSector().getValue(), client.getIdSector());
                    sectorOptions.add(option);
                }
            }
        }

        categoryGroup.options = categoryOptions;
        countryGroup.options = countryOptions;
        sectorGroup.options = sectorOptions;

        //create set of filter groups
        filterGroups = new ArrayList<FilterOptionGroup>();
        filterGroups.add(categoryGroup);
        filterGroups.add(countryGroup);
        filterGroups.add(sectorGroup);

        //create selected filters array
        selectedFilters = new ArrayList<FilterOptionGroup>();
        selectedFilters.add(new FilterOptionGroup(categoryGroup));
        selectedFilters.add(new FilterOptionGroup(countryGroup));
        selectedFilters.add(new FilterOptionGroup(sectorGroup));

        //create fragment with filter view
        FilterListFragment fragment = new FilterListFragment();
        Bundle args = new Bundle();
        args.putSerializable(FilterListFragment.ARG_FILTER_GROUPS, filterGroups);
        fragment.setArguments(args);
        // The tag "filterContainer" is how onGroupUpdated later finds this fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.v_filter_container, fragment, "filterContainer")
                .commit();

        ImageButton closeButton = findViewById(R.id.ib_filter_close);
        // The close button is wired only after the first load, so it has no listener before that.
        closeButton.setOnClickListener(v -> onFilterCloseClicked(v));
    }

    private void onFilterButtonClicked(View v) {
        showFilterPanel();
    }

    private void showFilterPanel() {
        if (filterOpen) return;

        filterOpen = true;
        filterPanel.setVisibility(View.VISIBLE);
        filterPanel.animate()
                .alpha(1f)
                .setDuration(400)
                .setListener(null)
                .start();
    }

    private void onFilterCloseClicked(View v) {
        hideFilterPanel();
    }

    /**
     * Matches groups by title, not id, and only updates the live count in the fragment; the list
     * itself changes only on apply.
     */
    @Override
    public void onGroupUpdated(FilterOptionGroup optionGroup) {
        for (FilterOptionGroup group : selectedFilters) {
            if (optionGroup.title.equals(group.title)) {
                group.selectedOptions = optionGroup.selectedOptions;
            }
        }
        // pass the number of matching clients to the filter fragment
       FilterListFragment f = (FilterListFragment) getSupportFragmentManager().findFragmentByTag("filterContainer");
        ArrayList<Client> filteredClients = filterClients(selectedFilters);
        f.updateCount(filteredClients.size());
    }

    @Override
    public void onFilterApplied() {
        ArrayList<Client> filteredClients = filterClients(selectedFilters);
        clientsAdapter.updateClients(filteredClients);
        clientsAdapter.notifyDataSetChanged();
        hideFilterPanel();
    }

    /**
     * A client is kept when any selected option in any group matches its id, so groups combine
     * with OR. For example, selecting country A and sector B keeps a client from country C in
     * sector B. With no selections at all the result is empty.
     */
    public ArrayList<Client> filterClients(ArrayList<FilterOptionGroup> groups) {
        ArrayList<Client> clients = new ArrayList<Client>();
        Boolean added;
        for (Client client : allClients) {
            added = false;
            for (FilterOptionGroup group : groups) {
                for (FilterOption option : group.selectedOptions) {
                    if (group.groupId == 284 && option.id.equals(client.getIdCountry())) {
                        added = true;
                    }
                    if (group.groupId == 627 && option.id.equals(client.getIdCategory())) {
                        added = true;
                    }
                    if (group.groupId == 165 && option.id.equals(client.getIdSector())) {
                        added = true;
                    }
                }
                // Stops checking further groups once matched, so a client is added at most once.
                if (added) {
                    clients.add(client);
                    break;
                }
            }
        }
        return clients;
    }

    /**
     * Replacing the fragment with a fresh one built from filterGroups resets its displayed
     * selections.
     */
    @Override
    public void onFilterCleared() {
        clientsAdapter.updateClients(allClients);
        clientsAdapter.notifyDataSetChanged();
        // reset the filter view
        FilterListFragment fragment = new FilterListFragment();
        Bundle args = new Bundle();
        args.putSerializable(FilterListFragment.ARG_FILTER_GROUPS, filterGroups);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.v_filter_container, fragment, "filterContainer")
                .commit();
        hideFilterPanel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clients);
        super.setupBackButton();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing prevents the pending load from calling showClients on a destroyed activity.
        Disposable subscripiton = clientsSubscription;
        if (subscripiton != null)
            subscripiton.dispose();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter panel first and leaves the screen only when it is already
        // closed.
        if (keyCode == KeyEvent.KEYCODE_BACK && filterOpen) {
            hideFilterPanel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until the first load completes, so the refresh is skipped before then.
        if (clientsAdapter != null){
            Logger.log("refresh");
            clientsAdapter.notifyDataSetChanged();
        }
    }
}
