/*
 * Searches portfolio settings, team members and clients for the typed text and shows each group of
 * matches as a tab in a ViewPager. setupView binds the views, registers five tab labels against
 * their section or setting codes, and wires the search button. A click hides the keyboard and
 * calls performSearch, which zips the team list with the client list. onSearchResults then filters
 * both lists by the text and fills resultsByTab from settings searches. Finally, showResults
 * builds a fresh pager adapter from resultsByTab, peopleResults and clientResults, which are
 * rebuilt on every search.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Client;
import com.capgemini.edge.capgeminiengagement.api.ContentField;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMember;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.ClientRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AnalyticsConstants;
import unnamed.ClientsListFragment;
import unnamed.ExternalFilesFragment;
import unnamed.CompanySettingsHelper;
import unnamed.ItemViewType;
import unnamed.SearchResultsFragment;
import unnamed.SectionSearchResultsFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.TeamMemberListFragment;
import unnamed.TeamMemberListViewModel;
import unnamed.UiUtils;

public class ActivityPortfolioSearch extends ActivityBaseMenu {
    private List<TeamMemberCustom> peopleResults;
    private List<Client> clientResults;
    /**
     * Keyed by tab label in the insertion order of tabSections, so results keep the order in which
     * the tabs were registered.
     */
    private LinkedHashMap<String,List<SettingCompany>> resultsByTab;
    FragmentListPagerAdapter pagerAdapter;

    @BindView(R.id.searchText)
    EditText searchText;

    @BindView(R.id.searchnoresults)
    TextView searchnoresults;

    @BindView(R.id.searchButton)
    Button searchButton;

    @BindView(R.id.tabs)
    CustomSmartTabLayoutWithBackground tabs;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Maps each tab label to its code. Insertion order (Offerings, Offer components, Collaterals,
     * People, Partners) drives the order of the results.
     */
    LinkedHashMap<String, String> tabSections = new LinkedHashMap<>();

    private void setupView() {
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent.hasExtra("TITLE")){
            setToolbarTitle(intent.getStringExtra("TITLE"));
        } else {
            setToolbarTitle(getString(R.string.search_title));
        }

        setupToolbar();
        setupMenu();

        UiUtils uiUtils = new UiUtils(this);

        uiUtils.applyMediumFont(searchText);
        uiUtils.applyMediumFont(searchButton);
        tabSections.put("Offerings",SettingCompanyCustom.CompanySettings.PL1.toString());
        tabSections.put("Offer components",SettingCompanyCustom.CompanySettings.OFFERCOMPONENTS.toString());
        tabSections.put("Collaterals",SettingCompanyCustom.CompanySettings.COLLATERAL.toString());
        tabSections.put("People",SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM.toString());
        tabSections.put("Partners",SettingCompanyCustom.Sections.SECTION_CLIENTS.toString());

        searchButton.setOnClickListener(v -> this.onSearchClicked(v));

        // SRC_IN paints the field's background in the primary colour while keeping the
        // background's own shape and alpha.
        searchText.getBackground().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);
    }

    private void onSearchClicked(View v) {
        // Blank input does nothing: no analytics event and no search.
        if (searchText.getText().length()>0) {
            logAnalyticsEvent(AnalyticsConstants.SEARCH_PERFORMED, "", searchText.getText().toString());

            hideKeyboard(searchText);
            performSearch();
        }
    }

    /**
     * Bridges the client repository into the Single built in performSearch. The fetch runs on the
     * IO scheduler, and the result or error is delivered on the main thread.
     */
    private static void loadClients(SingleEmitter emitter) {
        ClientRepository clientRepository = new ClientRepository();

        clientRepository.getClientList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emitter::onSuccess, emitter::onError);

    }

    /**
     * Receives either a result or an error. On error the result is null, so the people and client
     * lists stay empty, but the settings-based tabs below are still filled.
     */
    private void onSearchResults(Pair<List<TeamMemberCustom>, List<Client>> result, Throwable error) {
        List<TeamMemberCustom> teamResults;

        resultsByTab = new LinkedHashMap<>();
        peopleResults = new ArrayList<>();
        clientResults = new ArrayList<>();

        if (null != result) {
            teamResults = result.first;
            String searchtxt = searchText.getText().toString();

            if (null != teamResults) {
                for (TeamMember member : teamResults) {
                    // Empty text would match every entry, though onSearchClicked never starts a
                    // search with empty text.
                    boolean found = searchtxt.contentEquals("");

                    // Matching is a case-insensitive substring test on name, then role, then
                    // country value, and the first hit skips the remaining checks. Example: "lon"
                    // matches a member whose country is "London".
                    if (!found && member.getName().toLowerCase().contains(searchtxt.toLowerCase())) {
                        found = true;
                    }

                    if (!found && member.getRole().toLowerCase().contains(searchtxt.toLowerCase())) {
                        found = true;
                    }

                    // Country may be null, so it is checked before its value is read.
                    if (!found && member.getCountry() != null && member.getCountry().getValue().toLowerCase().contains(searchtxt.toLowerCase())) {
                        found = true;
                    }

                    if (found) {
                        // The loop variable is the supertype TeamMember, so each element is cast
                        // back; every element already is a TeamMemberCustom because the list is
                        // typed that way.
                        peopleResults.add((TeamMemberCustom) member);
                    }
                }
            }

            if (null != result.second) {
                for (Client client : result.second) {
                    boolean found = searchtxt.contentEquals("");

                    // Clients match on name only.
                    if (!found && client.getName().toLowerCase().contains(searchtxt.toLowerCase())) {
                        found = true;
                    }

                    if (found) {
                        clientResults.add(client);
                    }
                }
            }
        }

        //Collect results by tab


        resultsByTab =  new LinkedHashMap<>();
        // People and Partners get an empty placeholder list because their matches live in
        // peopleResults and clientResults. With PORTFOLIO_GPORTSTRUCTURE on, Offerings use
        // findSettingsMatching; every other tab searches settings by value under its code.
        for(String key : tabSections.keySet()){
            if(SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.PORTFOLIO_GPORTSTRUCTURE.toString()) && tabSections.get(key).equals(SettingCompanyCustom.CompanySettings.PL1.toString())){
                resultsByTab.put(key,new CompanySettingsHelper().findSettingsMatching(String.valueOf(searchText.getText()),true));
            }
            else{
                if(tabSections.get(key).equals(SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM.toString()) || tabSections.get(key).equals(SettingCompanyCustom.Sections.SECTION_CLIENTS.toString())){
                    resultsByTab.put(key,new ArrayList<>());
                }
                else{
                    resultsByTab.put(key,SettingCompanyCustom.searchSettingsCompanyByValue(String.valueOf(searchText.getText()), tabSections.get(key)));
                }
            }

        }

        // Both zipped sources are observed on the main thread, so this runs there and may update
        // views.
        showResults();
    }

    @SuppressLint("CheckResult")
    private void performSearch() {
        showLoading();
        // clear cancels a search that is still running so its results cannot overwrite the new
        // one, and it leaves the container usable for the add below.
        disposables.clear();
        // zip waits for both sources; if either fails, the callback receives only the error.
        Single<Pair<List<TeamMemberCustom>,List<Client>>> zipped = Single.zip(new TeamMemberRepository().getTeamMemberListAndOmitHidden().observeOn(AndroidSchedulers.mainThread()),
                Single.<List<Client>>create(emitter -> loadClients(emitter)), Pair::new);

        disposables.add(zipped.subscribe((x, e) -> this.onSearchResults(x, e)));
    }

    private void showResults(){
        boolean hasOffers = false;
        // A new adapter on each search discards the tabs from the previous one.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        for (String key: resultsByTab.keySet()){
            // People and Partners hold empty lists at this point, so only the Offerings entry can
            // pass both checks.
            if(resultsByTab.get(key).size()>0) {
                //Every section except offer components and collaterals gets a results tab here
                if ((tabSections.get(key).equals(SettingCompanyCustom.CompanySettings.PL1.toString()) || !tabSections.get(key).equals(SettingCompanyCustom.CompanySettings.OFFERCOMPONENTS.toString()))
                        && !tabSections.get(key).equals(SettingCompanyCustom.CompanySettings.COLLATERAL.toString())) {
                    Fragment fm = new SectionSearchResultsFragment();
                    Bundle b = new Bundle();
                    b.putSerializable("searchResults", (Serializable) resultsByTab.get(key));
                    b.putString("key", tabSections.get(key));
                    fm.setArguments(b);

                    hasOffers = true;
                    pagerAdapter.addFragment(fm, key);
                }
            }
        }

        // With the structure flag on, offering matches are also split by content field into extra
        // tabs.
        if(SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.PORTFOLIO_GPORTSTRUCTURE.toString())) {
            ArrayList<String> excludeFields = new ArrayList<>();
            SettingCompany scExcludeFields = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.PORTFOLIO_EXCLUDECONTENTFIELDSSEARCH.toString());
            if (scExcludeFields != null) {
                // The excluded field names are split on commas exactly as stored, so "a,b" yields
                // "a" and "b".
                excludeFields = new ArrayList<String>(Arrays.asList(scExcludeFields.getValue().split(",")));
            }

            HashMap<String, HashMap<String, HashMap<String, ArrayList<SettingCompany>>>> offeringsPerField = new HashMap<>();
            List<SettingCompany> temp = null;
            // Only the Offerings entry is read, and the loop stops at it; temp keeps that list for
            // the field lookup below.
            for (String key : resultsByTab.keySet()) {
                if (tabSections.get(key).equals(SettingCompanyCustom.CompanySettings.PL1.toString())) {
                    temp = resultsByTab.get(key);
                    if (temp != null && temp.size() > 0) {
                        offeringsPerField =  new CompanySettingsHelper().groupOfferingsByField(temp, excludeFields);
                    }
                    break;
                }
            }

            // A non-empty grouping means temp holds at least one offering, so temp.get(0) exists.
            // Fields come from the content type of that first offering, and tabs follow the order
            // of the field list.
            if (offeringsPerField.size() > 0) {
                List<ContentField> resultPLFields = UserInfo.getInstance().getContentFieldsByIdSettingCompany(temp.get(0).getContent().getIdType());
                for (ContentField cf : resultPLFields) {
                    if (offeringsPerField.containsKey(cf.getIdContentField())) {
                        SearchResultsFragment resultsFragment = SearchResultsFragment.newInstance(offeringsPerField.get(cf.getIdContentField()), "PL1");

                        // A field named "#Offer Type" gets no tab even when it has matches.
                        if (!cf.getName().equals("#Offer Type")) {
                            pagerAdapter.addFragment(resultsFragment, cf.getName());
                        }
                    }
                }

            }
        }

        // Collateral, people and partner tabs are added after the offering and field tabs.
        for(String key : resultsByTab.keySet()) {
            if (resultsByTab.get(key).size()>0 && tabSections.get(key).equals(SettingCompanyCustom.CompanySettings.COLLATERAL.toString())){
                ExternalFilesFragment collateralFragment = ExternalFilesFragment.Companion.newInstance(true, resultsByTab.get(key));
                pagerAdapter.addFragment(collateralFragment, key);
                hasOffers = true;
            }

            if(tabSections.get(key).equals(SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM.toString()) && peopleResults.size()>0){
                TeamMemberListFragment teamMembersFragment = TeamMemberListFragment.newInstanceWithEngagement(new ArrayList<>(), ItemViewType.NoBookmark, null);
                // The fragment is created with an empty list. The matches are set instead on the
                // TeamMemberListViewModel scoped to this activity, with remote search turned off.
                TeamMemberListViewModel viewModel = ViewModelProviders.of(this).get(TeamMemberListViewModel.class);
                viewModel.setTeamMembers(peopleResults);
                viewModel.setRemoteSearch(false);
                // With the structure flag on, the tab is labelled "#People" instead of with its
                // key.
                pagerAdapter.addFragment(teamMembersFragment, SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.PORTFOLIO_GPORTSTRUCTURE.toString()) ? "#People" : key);
                hasOffers = true;
            }

            if(tabSections.get(key).equals(SettingCompanyCustom.Sections.SECTION_CLIENTS.toString()) && clientResults.size()>0){
                ClientsListFragment clientsFragment = ClientsListFragment.Companion.newInstance(clientResults,true);
                pagerAdapter.addFragment(clientsFragment, key);
                hasOffers = true;
            }


        }

        // Offering, collateral, people and partner tabs all set hasOffers.
        if (hasOffers) {
            searchnoresults.setVisibility(View.GONE);
            tabs.setVisibility(View.VISIBLE);
            viewPager.setAdapter(pagerAdapter);
            // The strip reads its tabs from the pager's adapter, so it is attached after the
            // adapter is set (before, it showed no tabs, or the previous search's).
            tabs.setViewPager(viewPager);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.getAdapter().notifyDataSetChanged();
        } else {
            searchnoresults.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }

        dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_protfolio_search);
        super.setupToolbar();
        setupView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != disposables) {
            disposables.dispose();
        }
    }
}
