/*
 * Renders the HTML that a company section setting carries inside an HTMLContentView, titled with
 * the section's name. When the setting or its value2 is missing, no content is set. A file tap in
 * the content asks for storage write access, and onRequestPermissionsResult opens the file only
 * after a grant.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;

import unnamed.UiUtils;

/**
 * The "what we do for you" section: the HTML that the section's setting carries (value2), under
 * the section's name.
 */
public class ActivityWhatWeDoForYou extends ActivityBaseMenu
{
    private HTMLContentView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_we_do);
        setupToolbar();
        setupBackButton();
        // The title and the content both come from the same section code.
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_WHATWEDOFORYOU.toString()));

        contentView = findViewById(R.id.whatwedo_content);
        SettingCompany section = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_WHATWEDOFORYOU);
        // The setting and its value2 may both be absent; then setContentText is never called and
        // the view keeps whatever it shows by default.
        if (section != null && section.getValue2() != null)
            contentView.setContentText(section.getValue2());
        // The request code is HTMLContentView.marker, which the result handler below checks.
        contentView.setOnEventListener(() -> requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, HTMLContentView.marker));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Results for other request codes are ignored.
        if (requestCode != HTMLContentView.marker)
            return;
        // An empty grant array, as after an interrupted request, is handled as a denial.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            new UiUtils(this).showMessage(getResources().getString(R.string.Error_PermissionsOpen));
        else
            contentView.openFile();
    }
}
