/*
 * Renders the OVERVIEW company setting's HTML in an HTMLContentView. The setting container is
 * hidden when there is no setting or its value is empty. Each time the content view reports its
 * event, a storage write permission is requested under HTMLContentView.marker. The answer either
 * opens the content view's file or shows the permissions error.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;

/**
 * Tab of the proposed solution showing the HTML of the OVERVIEW company setting; without it the
 * content is hidden.
 */
public class SolutionOverviewFragment extends BaseFragment {

    private HTMLContentView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_solution_setting, container, false);
        contentView = rootView.findViewById(R.id.settingContent);

        SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.OVERVIEW.toString());
        // The value must be non-empty; an empty string is treated like a missing setting.
        if (setting != null && setting.getValue().length() > 0) {
            contentView.setContentText(setting.getValue());
            // Asking through the fragment routes the answer back to onRequestPermissionsResult
            // below.
            contentView.setOnEventListener(() -> requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, HTMLContentView.marker));
        } else {
            rootView.findViewById(R.id.settingContainer).setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the marker code is handled; other codes return at once.
        if (requestCode != HTMLContentView.marker) {
            return;
        }
        // No results, as after a cancelled request, counts as refused.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            new UiUtils(getActivity()).showMessage(getResources().getString(R.string.Error_PermissionsOpen));
        } else {
            contentView.openFile();
        }
    }
}
