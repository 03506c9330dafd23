package unnamed;

import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;

/**
 * The visit's delivery centre tab: the VISITDELIVERYCENTER setting as HTML.
 */
public class DeliveryCenterFragment extends VisitLocationFragment {

    @Override
    protected String getSettingCode() {
        // Only the setting code differs; loading and display come from VisitLocationFragment.
        return SettingCompanyCustom.CompanySettings.VISITDELIVERYCENTER.toString();
    }
}
