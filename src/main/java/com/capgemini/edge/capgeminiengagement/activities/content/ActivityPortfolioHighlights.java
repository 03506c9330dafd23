/*
 * Shows the portfolio items flagged as highlights in a vertical list and opens the matching detail
 * screen when one is tapped. onCreate sets the layout and the section title, then loadContent sets
 * up the toolbar and menu and calls loadHighlights. That method merges two groups of
 * PORTFOLIOCONTENT settings (codes OFFERCOMPONENTS and PL1), keeps those whose third value is
 * "highlight", sorts them and makes clashing titles unique. It then hands them to an OfferAdapter
 * whose click stream feeds onHighlightClicked.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.OfferAdapter;
import unnamed.OfferListItem;
import unnamed.SpacingDecoration;

public class ActivityPortfolioHighlights extends ActivityBaseMenu {
    /**
     * Assigned only when at least one highlight exists; otherwise it stays null.
     */
    OfferAdapter adapter;

    private void loadContent(){
        setupToolbar();
        setupMenu();

        loadHighlights();
    }

    @SuppressLint("CheckResult")
    private void loadHighlights(){
        List<SettingCompany> offers = SettingCompanyCustom.getSettingsCompanyListByTypeAndCode(
                DataKey.PORTFOLIOCONTENT.toString(),
                SettingCompanyCustom.CompanySettings.OFFERCOMPONENTS.toString());

        offers.addAll(SettingCompanyCustom.getSettingsCompanyListByTypeAndCode(
                DataKey.PORTFOLIOCONTENT.toString(),
                SettingCompanyCustom.CompanySettings.PL1.toString()));

        List<SettingCompany> filteredoffers = new ArrayList<>();
        for (SettingCompany offerCompany : offers){
            // The null check comes before equals, so entries without a third value are skipped
            // rather than throwing.
            if (offerCompany.getValue3() != null && offerCompany.getValue3().equals("highlight")){
                filteredoffers.add(offerCompany);
            }
        }

        // Sorting runs before the renaming below, so the comparator sees the original titles.
        Collections.sort(filteredoffers, new SettingCompanyCustom.SettingCompanyValueComparator());

        //Build unique titles for highlights that share a name
        Map<String, String> offeringGroupsTemp = new HashMap();
        // Every ordered pair is compared, so both members of a clashing pair get their own map
        // entry. Example: two highlights titled "Cloud" from different companies, whose category
        // ids map to titles A and B, become "Cloud - A" and "Cloud - B".
        for (SettingCompany sc1 : filteredoffers){
            for (SettingCompany sc2: filteredoffers){
                if(sc1.getIdCompany() != sc2.getIdCompany() && sc1.getValue().equals(sc2.getValue())) {
                    String newTitle = (sc1.getValue() + " - " + PortfolioHelper.getCategoryTitle(sc1.getIntValue2()));
                    offeringGroupsTemp.put(sc1.getIdSettingCompany(), newTitle);
                }
            }
        }

        //Rename duplicate titles
        for (SettingCompany sc : filteredoffers) {
            // New titles were collected in the map first and are applied only here, so changing a
            // value never alters the comparisons made in the pair loop.
            if (offeringGroupsTemp.containsKey(sc.getIdSettingCompany())) {
                sc.setValue(offeringGroupsTemp.get(sc.getIdSettingCompany()));
            }
        }

        // With no highlights the RecyclerView gets no layout manager or adapter, and the screen
        // shows an empty list.
        if (filteredoffers.size() > 0) {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.offers_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new SpacingDecoration());

            ArrayList<OfferListItem> listitems = new ArrayList<>();
            for (SettingCompany offer : filteredoffers) {
                listitems.add(new OfferListItem(null, offer, 201));
            }
            adapter = new OfferAdapter(this);
            adapter.replaceOffers(listitems);

            ActivityPortfolioHighlights instance = this;
            // Each tap's item goes to onHighlightClicked; errors on the click stream are recorded
            // in Crashlytics rather than shown to the user.
            adapter.getClickSubject().subscribe(
                    offer -> instance.onHighlightClicked(offer), FirebaseCrashlytics.getInstance()::recordException);

            recyclerView.setAdapter(adapter);
        }
    }

    private void onHighlightClicked(OfferListItem item) {
        // PL1 offerings open through PortfolioHelper; offer components open
        // ActivityPortfolioOfferMenu, which reads the whole setting back from the "section" extra.
        if (item.settingCompany.getCode().equals(SettingCompanyCustom.CompanySettings.PL1.toString())){
            PortfolioHelper.openOffer(this, item.settingCompany);
        } else {
            Intent activityDetail = new Intent(this, ActivityPortfolioOfferMenu.class);
            activityDetail.putExtra("section", item.settingCompany);
            startActivity(activityDetail);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_portfoliohighlights);
        super.setupToolbar();

        // The toolbar title is the configured name of the SECTION_PORTFOLIOHIGHLIGHT section.
        super.setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PORTFOLIOHIGHLIGHT.toString()));
        loadContent();
    }
}
