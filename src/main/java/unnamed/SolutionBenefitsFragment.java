/*
 * Shows a company-configured benefits text in an HTMLContentView, or hides the whole benefits
 * container when that setting is absent or empty. When the content view fires its event, the
 * fragment asks for write access to external storage, using HTMLContentView.marker as the request
 * code. A grant calls benefitsView.openFile, and a refusal shows a permissions error message. It
 * also computes contentWidth as the screen width minus two vertical-margin dimensions.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;

public class SolutionBenefitsFragment extends BaseFragment {

    /**
     * Screen width less a margin on each side, for example 1080 - 2 × 32 = 1016 px. It is set
     * after setupBenefits has run.
     */
    int contentWidth;

    HTMLContentView benefitsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_solutionbenefits, container, false);

        LinearLayout wrapperContent = rootView.findViewById(R.id.wrapperContent);

        // Must run after rootView is inflated, because setupBenefits looks up its views in
        // rootView.
        setupBenefits();

        contentWidth = new UiUtils(getActivity()).getScreenWidth();
        contentWidth -= new UiUtils(getActivity()).getDimensionPx(R.dimen.activity_vertical_margin) * 2;

        return rootView;
    }

    private void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, HTMLContentView.marker);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are left alone, so only requests raised by this content
        // view are handled.
        if (requestCode != HTMLContentView.marker) {
            return;
        }

        // An empty result array is treated as a refusal. Only the first entry is read, matching
        // the single permission requested.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            String message = getResources().getString(R.string.Error_PermissionsOpen);
            new UiUtils(getActivity()).showMessage(message);
        } else {
            // benefitsView is set by setupBenefits during onCreateView, which runs before any
            // permission request can be made.
            benefitsView.openFile();
        }

        return;
    }


    private void setupBenefits() {
        benefitsView = rootView.findViewById(R.id.benefits);

        SettingCompany benefitsSetting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.BENEFITS.toString());


        // A value of length 0 is treated like a missing setting, and getValue() is assumed
        // non-null when the setting exists.
        if (benefitsSetting != null && benefitsSetting.getValue().length() > 0) {
            benefitsView.setContentText(benefitsSetting.getValue());

            // The listener is attached only when content is shown, so a hidden container never
            // triggers the permission request.
            benefitsView.setOnEventListener(() -> requestStoragePermission());
        } else {
            rootView.findViewById(R.id.benefitsContainer).setVisibility(View.GONE);
        }

    }

}
