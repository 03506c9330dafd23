/*
 * Shows one company-configured content page for a section chosen by the caller. onCreate inflates
 * the layout, sets up the toolbar and calls loadSectionContent. That method reads the section code
 * from the launching intent, titles the toolbar with the section's name and looks up the content
 * settings stored for that code. The first setting's intValue1 is compared against the
 * SettingCompanyCustom.CustomTab values to choose a fragment type, which is built from that
 * setting's id or content and placed into the R.id.holder container. When no setting exists or no
 * tab value matches, the holder is left empty.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.disposables.Disposable;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;

import java.util.ArrayList;
import java.util.List;

import unnamed.VisitMapFragment;
import unnamed.ExternalFilesFragment;
import unnamed.FileListFragment;
import unnamed.SolutionListFragment;
import unnamed.VisitUsefulInfoFragment;
import unnamed.DataTableFragment;

/**
 * The content page to be loaded if there is one single content to be shown for a specific section.
 */
public class ActivityCompanyContents extends ActivityBaseMenu {


    /**
     * Stays empty when the intent has no extras. It becomes null when extras exist but lack
     * PARAMETER_SECTION, and is then passed as-is to both lookups below.
     */
    private String sectionCode = "";

    private Disposable disposable;

    /**
     * Loads the Section Content depending
     * on the Section Code passed as intent extra variable.
     * This will fetch the type of view to be used
     *
     */
    private void loadSectionContent() {

        final Intent intent = getIntent();
        // Without extras the empty default code is used for the lookups instead of returning
        // early.
        if (intent.getExtras() != null) {
            sectionCode = intent.getExtras().getString("PARAMETER_SECTION");
        }

        // The section's display name is looked up within the setting-company-content section group
        // and becomes the toolbar title.
        String sectionName = SettingCompanyCustom.getSectionNameByCodeAndDescription(SettingCompanyCustom.Sections.SECTION_SETTINGCOMPANYCONTENT.toString(), sectionCode);
        setToolbarTitle(sectionName);
        setupToolbar();

        // Settings are queried by the SETTINGCOMPANYCONTENT data key plus the section code; the
        // result is checked for both null and empty before use.
        final ArrayList<SettingCompany> settingsCompanyList = SettingCompanyCustom.getSettingsCompanyListByTypeAndCode(DataKey.SETTINGCOMPANYCONTENT.toString(), sectionCode);
        if (settingsCompanyList != null && settingsCompanyList.size() > 0) {
            // Only the first matching setting is shown and any further entries are ignored, unlike
            // the tabbed page, which adds a tab for each entry.
            SettingCompany settingCompany = settingsCompanyList.get(0);
            // intValue1 selects the fragment type; the branches are tested in order and at most
            // one runs. HTML content receives both the raw value text and the setting id as
            // arguments.
            if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.HTMLCONTENT.getValue()) {
                final VisitUsefulInfoFragment visitUsefulInfoFragment = new VisitUsefulInfoFragment();
                final Bundle args = new Bundle();
                args.putString("PARAMETER_CONTENT", settingCompany.getValue());
                args.putString("SETTING_COMPANY_ID", settingCompany.getIdSettingCompany());
                visitUsefulInfoFragment.setArguments(args);
                final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment is already in the holder. Because onCreate
                // does not check savedInstanceState, a recreated activity ends with this freshly
                // built fragment in place of the restored one.
                fragmentTransaction.replace(R.id.holder, visitUsefulInfoFragment);
                fragmentTransaction.commit();
            } else  if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.TABLE.getValue()) {
                final DataTableFragment dataTableFragment = new DataTableFragment();
                final Bundle args = new Bundle();
                // The table fragment receives only the setting id, under
                // PARAMETER_IDSETTINGCOMPANY.
                args.putString("PARAMETER_IDSETTINGCOMPANY", settingCompany.getIdSettingCompany());
                dataTableFragment.setArguments(args);
                final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.holder, dataTableFragment);
                fragmentTransaction.commit();
            } else if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.COLLATERALS.getValue()) {
                // Collaterals are the children of this setting whose code equals COLLATERAL
                // exactly, case-sensitive. For example, children coded COLLATERAL, LINK and
                // COLLATERAL give a two-item list; an empty list is still passed on.
                final List<SettingCompany> settingsCompanyCollateralsList = new ArrayList<>();
                final List<SettingCompany> settingsCompanyListRelated = SettingCompanyCustom.getSettingsCompanyListByParentId(settingCompany.getIdSettingCompany());
                for (SettingCompany setComp : settingsCompanyListRelated) {
                    if (setComp.getCode().equals("COLLATERAL")) {
                        settingsCompanyCollateralsList.add(setComp);
                    }
                }
                ExternalFilesFragment collateralsContainerFrag = ExternalFilesFragment.Companion.newInstance(false, settingsCompanyCollateralsList);
                getSupportFragmentManager().beginTransaction().replace(R.id.holder, collateralsContainerFrag).commit();
            } else if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.MAP.getValue()) {
                // The map fragment is created with no arguments, so it does not depend on this
                // setting's id.
                final VisitMapFragment mapFragment = new VisitMapFragment();
                final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.holder, mapFragment);
                fragmentTransaction.commit();
            } else if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.FILES.getValue()) {
                // Files and solutions fragments are built through their own factory methods, keyed
                // by the setting id.
                final FileListFragment fileListFragment = FileListFragment.newInstance(settingCompany.getIdSettingCompany());
                final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.holder, fileListFragment);
                fragmentTransaction.commit();
            } else if (settingCompany.getIntValue1() == SettingCompanyCustom.CustomTab.SOLUTIONS.getValue()) {
                final SolutionListFragment solutionsListFragment = SolutionListFragment.newInstanceForCompany(settingCompany.getIdSettingCompany());
                final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.holder, solutionsListFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before loadSectionContent runs, because every transaction targets
        // R.id.holder inside it.
        setContentView(R.layout.activity_company_contents);
        super.setupToolbar();
        loadSectionContent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

}
