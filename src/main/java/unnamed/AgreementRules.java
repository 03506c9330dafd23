/*
 * Decides whether the user still has to accept the company's agreement. The company setting
 * AGREEMENTNEEDED must be true, and the user's setting for that company setting must have valueInt
 * 1 to count as accepted.
 */
package unnamed;

import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingUser;

/**
 * Whether the current company asks for an agreement that the user has not accepted yet.
 */
public final class AgreementRules {

    private AgreementRules() {
    }

    public static boolean isRequired() {
        SettingCompany agreement = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.AGREEMENTNEEDED.toString());
        if (!SettingCompanyCustom.isSettingValueTrue(agreement)) {
            return false;
        }
        SettingUser accepted = SettingUserHelper.findSettingUser(agreement.getIdSettingCompany());
        // A missing user setting counts as not accepted, and so does any valueInt other than 1,
        // which matches the value AgreementStore.accept saves.
        return accepted == null || accepted.getValueInt() != 1;
    }
}
