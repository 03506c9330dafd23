/*
 * Shows one company setting's HTML text in a content view and hides the content container when
 * that setting is missing or empty; a subclass can show another setting by overriding the setting
 * code.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;

/**
 * Fragment for the visitlocation screen
 */
public class VisitLocationFragment extends BaseFragment {
    /**
     * Screen width in pixels minus a vertical-margin dimension on each side, computed when the
     * view is created; a 1080 px screen with a 48 px margin gives 984.
     */
    int contentWidth;

    // Shows the visitlocation content

    private void showVisitLocation() {
        HTMLContentView content = (HTMLContentView) rootView.findViewById(R.id.content);

        SettingCompany visitLocation = SettingCompanyCustom.getSettingCompanyByCode(getSettingCode());

        // An empty value is treated like a missing setting, so no blank HTML view is left on
        // screen.
        if (visitLocation != null && visitLocation.getValue().length() > 0) {
            content.setContentText(visitLocation.getValue());
        } else {
            rootView.findViewById(R.id.contentContainer).setVisibility(View.GONE);
        }
    }

    /**
     * The company setting whose HTML this tab shows.
     */
    protected String getSettingCode() {
        return SettingCompanyCustom.CompanySettings.VISITLOCATION.toString();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_visitlocation, viewGroup, false);

        LinearLayout wrapperContent = (LinearLayout) rootView.findViewById(R.id.wrapperContent);

        // Must run after inflating, because it looks up its views in rootView.
        showVisitLocation();
        
        UiUtils uiUtils = new UiUtils(getActivity());
        contentWidth = uiUtils.getScreenWidth();

        uiUtils = new UiUtils(getActivity());
        contentWidth -= uiUtils.getDimensionPx(R.dimen.activity_vertical_margin) * 2;

        return rootView;
    }
}
