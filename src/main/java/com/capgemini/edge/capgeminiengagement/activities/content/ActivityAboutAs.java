/*
 * Shows the company's About screen, built from SettingCompanyCustom lookups. onCreate inflates the
 * layout, finds the views, registers this activity as listener for the section cards and the HTML
 * view, and starts loading the description. onPageFinished then fills the title, key-facts pager
 * and section cards, shows the hidden root layout and dismisses the loading indicator. A tap on a
 * card is resolved through companySettingsById, which bindCompanySections fills, to open one of
 * two company-content activities. An event from the description can trigger a storage permission
 * request, and a grant opens the file through the HTML view.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;
import com.capgemini.edge.capgeminiengagement.views.content.KeyFactView;
import com.capgemini.edge.capgeminiengagement.views.ui.CGPagerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiUtils;

/**
 * About screen: the description HTML loads first, and every other section is built only once it
 * reports back through onPageFinished.
 */
public class ActivityAboutAs extends ActivityBaseMenu implements View.OnClickListener, HTMLContentView.WebViewListener {

    /**
     * The texts and cards below come in pairs by prefix; bindCompanySections writes a setting's
     * value into the text and makes the matching card visible.
     */
    TextView gtmText;

    TextView practicesText;

    TextView transitionsText;

    TextView deliveryExcellenceText;

    TextView dacText;

    TextView perfManagementText;

    TextView pplSupplyChainText;

    TextView aboutAsTitle;

    /**
     * Holds the description HTML and is the source of both the page-finished callback and the
     * event that asks for storage permission.
     */
    HTMLContentView aboutAsContent;

    CardView gtmCard;

    CardView practicesCard;

    CardView transitionsCard;

    CardView deliveryExcellenceCard;

    CardView dacCard;

    CardView perfManagementCard;

    CardView pplSupplyChainCard;

    /**
     * Root layout that showLayout makes visible only after every section has been bound.
     */
    ConstraintLayout aboutAsLayout;

    /**
     * Keyed by card view id, holding the setting each card was bound from; filled by
     * bindCompanySections and read by onClick, so it must be filled before any card is tapped.
     */
    private SparseArray<SettingCompany> companySettingsById;
    /**
     * Usable width in pixels, the screen width minus about_as_margin on both sides; set by
     * computeContentWidth and read by setupKeyFacts.
     */
    private int contentWidth;

    /**
     * Reads the ABOUTASTITLE setting's value into the title view.
     */
    private void loadAboutAsTitle(){
        SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.ABOUTASTITLE.toString());
        String aboutAsTitleText = setting.getValue();
        aboutAsTitle.setText(aboutAsTitleText);
    }

    /**
     * Looks up every view once; it must run after setContentView and before anything else touches
     * these fields.
     */
    private void findViews() {
        gtmText = findViewById(R.id.text_gtm);
        practicesText = findViewById(R.id.text_practices);
        transitionsText = findViewById(R.id.text_transitions);
        deliveryExcellenceText = findViewById(R.id.text_delivery_excellence);
        dacText = findViewById(R.id.text_dac);
        perfManagementText = findViewById(R.id.text_perf_management);
        pplSupplyChainText = findViewById(R.id.text_ppl_suply_chain);
        gtmCard = findViewById(R.id.cv_gtm);
        practicesCard = findViewById(R.id.cv_practices);
        transitionsCard = findViewById(R.id.cv_transitions);
        deliveryExcellenceCard = findViewById(R.id.cv_delivery_excellence);
        dacCard = findViewById(R.id.cv_dac);
        perfManagementCard = findViewById(R.id.cv_perf_management);
        pplSupplyChainCard = findViewById(R.id.cv_ppl_supply_chain);
        aboutAsTitle = findViewById(R.id.title_as);
        aboutAsContent = findViewById(R.id.text_as_about);
        LinearLayout keyFactsLayout = findViewById(R.id.container_key_facts);
        aboutAsLayout = findViewById(R.id.aboutas_constraint_layout);
    }

    /**
     * The request code is HTMLContentView.marker, and onRequestPermissionsResult matches on the
     * same value, so both must change together.
     */
    private void requestStoragePermission() {
        requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                HTMLContentView.marker
        );
    }

    /**
     * Sets the ABOUTASDESCRIPTION setting as the HTML view's content on a transparent background,
     * and routes the view's event callback to the storage permission request.
     */
    private void loadDescription(){
        SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.ABOUTASDESCRIPTION.toString());
        String aboutAsDescriptionResume = setting.getValue();
        aboutAsContent.setBackgroundColor(Color.TRANSPARENT);
        aboutAsContent.setContentText(aboutAsDescriptionResume);
        aboutAsContent.setOnEventListener(this::requestStoragePermission);
    }

    /**
     * Builds one KeyFactView page per KEYFACTS setting, each as wide as its measured value, and
     * hands the widths to the pager as custom page sizes with contentWidth as the maximum. With no
     * settings, the pager and its title are hidden instead.
     */
    private void setupKeyFacts() {
        CGPagerView keyFactsPager = findViewById(R.id.keyFactsPager);
        keyFactsPager.setPagerButtonsFillColor(true);
        keyFactsPager.setFadeOnScroll(true);

        ArrayList<View> views = new ArrayList<>();

        ArrayList<SettingCompany> settingCompanies = SettingCompanyCustom.getSettingsCompanyListByType(DataKey.KEYFACTS.toString());
        int i = 0;

        if(settingCompanies.size() > 0){
            List<Integer> pageSizes = new ArrayList<>();

            for (SettingCompany item: settingCompanies) {
                KeyFactView keyFactView = new KeyFactView(this);
                int keyFactViewWidth = keyFactView.measureValueWidth(item);

                // The last page is stretched to the full content width
                if(i == settingCompanies.size() -1)
                    keyFactViewWidth = keyFactViewWidth + (contentWidth - keyFactViewWidth);

                // For the last item the width becomes exactly contentWidth: measured 200 with
                // contentWidth 1016 gives 200 + 816 = 1016. Earlier items keep their measured
                // width.
                keyFactView.setLayoutParams(new LinearLayout.LayoutParams(keyFactViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                keyFactView.setKeyFact(item);
                // Widths and views are appended in the same order, one entry per setting.
                pageSizes.add(keyFactViewWidth);
                views.add(keyFactView);
                i++;
            }

            keyFactsPager.setCustomPageSizes(pageSizes);
            keyFactsPager.setMaxWidth(this.contentWidth);
            keyFactsPager.setTabs(views);
        } else {
            keyFactsPager.setVisibility(View.GONE);
            findViewById(R.id.keyFactsTitle).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds companySettingsById from the SECTION_SETTINGCOMPANYCONTENT settings by matching
     * each setting's value2 against six fixed codes. A match stores the setting under the card's
     * id, writes its value into the card text and shows the card. Unknown codes are skipped, and a
     * repeated code overwrites the earlier map entry and text. A null or empty list leaves the map
     * empty.
     */
    private void bindCompanySections() {

        List<SettingCompany> companySettingsList = SettingCompanyCustom.getSettingCompanyListByCode(SettingCompanyCustom.Sections.SECTION_SETTINGCOMPANYCONTENT.toString());
        this.companySettingsById = new SparseArray<>();

        if (companySettingsList != null && !companySettingsList.isEmpty()) {
            for (SettingCompany settingCompany : companySettingsList) {

                switch (settingCompany.getValue2()) {
                    case "GTM": {
                        this.companySettingsById.put(R.id.cv_gtm, settingCompany);
                        gtmText.setText(settingCompany.getValue());
                        gtmCard.setVisibility(View.VISIBLE);
                        break;
                    }

                    case "PRACTICES": {
                        this.companySettingsById.put(R.id.cv_practices, settingCompany);
                        practicesText.setText(settingCompany.getValue());
                        practicesCard.setVisibility(View.VISIBLE);
                        break;
                    }

                    case "TRANSITIONS": {
                        this.companySettingsById.put(R.id.cv_transitions, settingCompany);
                        transitionsText.setText(settingCompany.getValue());
                        transitionsCard.setVisibility(View.VISIBLE);
                        break;
                    }

                    case "DELIVERYEXCELLENCE": {
                        this.companySettingsById.put(R.id.cv_delivery_excellence, settingCompany);
                        deliveryExcellenceText.setText(settingCompany.getValue());
                        deliveryExcellenceCard.setVisibility(View.VISIBLE);
                        break;
                    }

                    case "DAC": {
                        this.companySettingsById.put(R.id.cv_dac, settingCompany);
                        dacText.setText(settingCompany.getValue());
                        dacCard.setVisibility(View.VISIBLE);
                        break;
                    }

                    case "PEOPLESUPPLYCHAIN": {
                        this.companySettingsById.put(R.id.cv_ppl_supply_chain, settingCompany);
                        pplSupplyChainText.setText(settingCompany.getValue());
                        pplSupplyChainCard.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Routes the seven card clicks to onClick and the HTML view's page events to onPageFinished.
     */
    private void setClickListeners() {
        gtmCard.setOnClickListener(this);
        practicesCard.setOnClickListener(this);
        transitionsCard.setOnClickListener(this);
        deliveryExcellenceCard.setOnClickListener(this);
        dacCard.setOnClickListener(this);
        perfManagementCard.setOnClickListener(this);
        pplSupplyChainCard.setOnClickListener(this);
        aboutAsContent.setWebViewListener(this);
    }

    /**
     * Applies fonts and the colorPrimaryDark text colour; the title gets the medium font and then
     * the bold one.
     */
    private void applyTextColors() {
        UiUtils uiUtils = new UiUtils(this);
        uiUtils.applyBoldFont(gtmText);
        uiUtils.applyBoldFont(practicesText);
        uiUtils.applyBoldFont(transitionsText);
        uiUtils.applyBoldFont(deliveryExcellenceText);
        uiUtils.applyBoldFont(dacText);
        uiUtils.applyBoldFont(perfManagementText);
        uiUtils.applyBoldFont(pplSupplyChainText);

        uiUtils.applyMediumFont(aboutAsTitle);
        uiUtils.applyBoldFont(aboutAsTitle);
        uiUtils.applyBoldFont(aboutAsContent);

        gtmText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        practicesText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        transitionsText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        deliveryExcellenceText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        dacText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        perfManagementText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        pplSupplyChainText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        aboutAsTitle.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    private void showLayout() {
        this.aboutAsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Example: a 1080 px screen with a 32 px margin gives 1080 - 2 * 32 = 1016.
     */
    private void computeContentWidth() {
        UiUtils uiUtils = new UiUtils(this);
        int screenWidth = uiUtils.getScreenWidth();

        this.contentWidth = screenWidth - (new UiUtils(this).getDimensionPx(R.dimen.about_as_margin) * 2);
    }

    /**
     * Looks up the tapped card's setting: an intValue2 of 1 opens ActivityCompanyContents, any
     * other value opens ActivityCompanyContentsTabs, and either one receives the setting's
     * valueDescription as PARAMETER_SECTION.
     */
    @Override
    public void onClick(View v) {
        Intent intent;

        if (companySettingsById.get(v.getId()).getIntValue2() == 1)
            intent = new Intent(ActivityAboutAs.this, ActivityCompanyContents.class);
        else
            intent = new Intent(ActivityAboutAs.this, ActivityCompanyContentsTabs.class);

        intent.putExtra("PARAMETER_SECTION", companySettingsById.get(v.getId()).getValueDescription());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A call to prepareWindow() stood here; no such member exists in the app, and setupToolbar
        // below colours the window's status bar, so it is dropped.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aboutas);

        super.setupToolbar();
        setupMenu();

        setToolbarTitle(getString(R.string.aboutAS));

        // findViews must come before setClickListeners and loadDescription, which use the found
        // fields; the web view listener is registered before loadDescription starts the load.
        findViews();
        setClickListeners();
        loadDescription();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Only the request made by requestStoragePermission is handled. An empty result, as when
        // the dialog is dismissed, counts as a denial and shows the error message.
        if (requestCode == HTMLContentView.marker) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                aboutAsContent.openFile();
            } else {
                new UiUtils(this).showMessage(getResources().getString(R.string.Error_PermissionsOpen));
            }
        }
    }

    /**
     * Runs once the description page has loaded. computeContentWidth must come before
     * setupKeyFacts, which sizes pages from contentWidth. The layout is shown and the loading
     * indicator dismissed only after all sections are filled.
     */
    @Override
    public void onPageFinished() {
        loadAboutAsTitle();
        computeContentWidth();
        setupKeyFacts();
        bindCompanySections();
        applyTextColors();
        showLayout();
        dismissLoading();
    }
}
