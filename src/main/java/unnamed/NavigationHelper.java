package unnamed;

import com.capgemini.edge.capgeminiengagement.api.Company;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

/**
 * Start routing helpers.
 */
public final class NavigationHelper {

    private NavigationHelper() {
    }

    /**
     * True when the start screen must run again instead of going straight home: no company yet, an
     * archived company, or an agreement still to accept (the gates only the start screen checks).
     */
    public static boolean isSplashRequired() {
        // This short-circuits: isArchived only runs on a non-null company, and the agreement check
        // only runs when the company exists and isn't archived.
        Company company = UserInfo.getInstance().getCompany();
        return company == null || company.isArchived() || AgreementRules.isRequired();
    }
}
