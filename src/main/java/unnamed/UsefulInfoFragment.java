package unnamed;

import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;

/**
 * The visit's useful information tab: the VISITUSEFULINFO setting as HTML.
 */
public class UsefulInfoFragment extends VisitLocationFragment {

    @Override
    protected String getSettingCode() {
        // The setting code whose HTML value this tab shows.
        return SettingCompanyCustom.CompanySettings.VISITUSEFULINFO.toString();
    }
}
