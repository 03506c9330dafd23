/*
 * Lists every PORTFOLIOCONTENT setting with code MARKETUNIT and opens ActivityPortMenu for the one
 * tapped. onCreate sets the layout and section title, and loadContent sets up the toolbar and
 * menu. loadMarketUnits then builds the RecyclerView, wraps each setting in an OfferListItem and
 * subscribes to the adapter's click stream.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import unnamed.OfferAdapter;
import unnamed.OfferListItem;
import unnamed.SpacingDecoration;

public class ActivityPortfolioMarketUnits extends ActivityBaseMenu {
    OfferAdapter adapter;

    private void loadContent(){
        setupToolbar();
        setupMenu();

        loadMarketUnits();
    }

    @SuppressLint("CheckResult")
    private void loadMarketUnits(){
        List<SettingCompany> marketunits = SettingCompanyCustom.getSettingsCompanyListByTypeAndCode(
                DataKey.PORTFOLIOCONTENT.toString(),
                SettingCompanyCustom.CompanySettings.MARKETUNIT.toString());

        // Unlike the highlights screen, the list is set up even when there are no market units, so
        // an empty result still gets an adapter.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.offers_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingDecoration());

        ArrayList<OfferListItem> listitems = new ArrayList<>();
        for (SettingCompany marketunit : marketunits){
            listitems.add(new OfferListItem(null, marketunit, 201));
        }
        adapter = new OfferAdapter(this);
        adapter.replaceOffers(listitems);

        ActivityPortfolioMarketUnits instance = this;
        adapter.getClickSubject().subscribe(
                offer -> instance.onMarketUnitClicked(offer),  FirebaseCrashlytics.getInstance()::recordException);

        recyclerView.setAdapter(adapter);
    }

    private void onMarketUnitClicked(OfferListItem item) {
        // The target screen receives only the title and the setting id under "idSection", not the
        // setting object itself.
        Intent activityDetail = new Intent(this, ActivityPortMenu.class);
        activityDetail.putExtra("title", item.settingCompany.getValue());
        activityDetail.putExtra("idSection", item.settingCompany.getIdSettingCompany());
        launchActivity(activityDetail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_marketunits);
        super.setupToolbar();

        super.setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PORTFOLIOMARKETUNITS.toString()));
        loadContent();
    }
}
